package how.draw.direct.screens;

import android.os.Bundle;
import android.view.View;

public abstract class StatefulFragment extends BaseFragment {
    
    private Bundle savedState = new Bundle();
    
    @Override
    public final void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // The in-memory state filled in onDestroyView() wins over savedInstanceState. When neither exists,
        // loadContent gets null.
        loadContent( !savedState.isEmpty() ? savedState : savedInstanceState );
    }
    
    // Keeps the state in this fragment so that a recreated view can restore it
    @Override
    public void onDestroyView() {
        // Clearing first keeps keys from an earlier pass out of the new snapshot.
        if ( !savedState.isEmpty() )
            savedState.clear();
        onSaveInstanceState( savedState );
        super.onDestroyView();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        savedState = null;
    }
    
    protected abstract void loadContent( Bundle savedInstanceState );
    
}
