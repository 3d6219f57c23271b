/*
 * Base for screens that inflates each subclass's layout from its ScreenLayout annotation and logs
 * a screen view once per fresh creation. It also offers a typed view lookup and a context getter
 * that throws instead of returning null.
 */
package how.draw.direct.screens;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import how.draw.direct.AppHostActivity;
import how.draw.direct.utils.Analytics;

import java.util.Objects;

public abstract class BaseFragment extends Fragment {
    
    // The layout comes from the ScreenLayout annotation of the concrete fragment
    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState ) {
        // A subclass without the annotation gets null here and fails with a NullPointerException
        // on the next line.
        ScreenLayout annotation = getClass().getAnnotation( ScreenLayout.class );
        return inflater.inflate( annotation.layoutId(), container, false );
    }
    
    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        FragmentActivity host = getActivity();
        // Skipping restored instances keeps a rotation from logging the same screen twice.
        if ( host != null && savedInstanceState == null )
            Analytics.getInstance().logScreen( host, this );
    }
    
    public <V extends View> V findView( int id ) {
        // getView() is null before onCreateView returns and after the view is destroyed, so calls
        // outside that window throw.
        return getView().findViewById( id );
    }
    
    @Override
    public Context getContext() {
        return Objects.requireNonNull( super.getContext() );
    }
    
    public AppHostActivity getHostActivity() {
        // Throws ClassCastException when getActivity() returns anything other than an AppHostActivity.
        return ( AppHostActivity ) getActivity();
    }
    
}
