/*
 * Static helpers for moving between Navigation-component destinations and for opening URLs with
 * ACTION_VIEW intents. Both URL methods catch ActivityNotFoundException, report it to Crashlytics
 * as a non-fatal and show a short toast, so a device with no matching app does not crash the
 * caller.
 */
package how.draw.direct.screens;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.crashlytics.android.Crashlytics;

import udenity.draw.dogs.R;

public final class Navigation {
    
    /**
     * Navigates only when getCurrentDestination() reports a destination whose id is destId. A null
     * destination or any other id is ignored.
     */
    public static void navigateIfAt( View v, int destId, int actionId, Bundle args ) {
        NavController controller = androidx.navigation.Navigation.findNavController( v );
        NavDestination dest = controller.getCurrentDestination();
        // NavController.navigate throws IllegalArgumentException for an action that the current
        // destination does not define. This check avoids that case when the controller has already
        // moved on.
        if ( dest != null && dest.getId() == destId )
            controller.navigate( actionId, args );
    }
    
    public static void navigateUp( Fragment fragment ) {
        NavHostFragment.findNavController( fragment ).navigateUp();
    }
    
    public static void openLink( Context context, String url ) {
        try {
            context.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
        } catch ( ActivityNotFoundException e ) {
            Crashlytics.logException( e );
            Toast.makeText( context, R.string.activity_not_found, Toast.LENGTH_SHORT ).show();
        }
    }
    
    public static void openInBrowser( Context context, String url ) {
        try {
            // CATEGORY_BROWSABLE limits the choice to activities that declare they can be opened
            // from a browser link. openLink, by contrast, accepts any ACTION_VIEW handler.
            context.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ).addCategory( Intent.CATEGORY_BROWSABLE ) );
        } catch ( ActivityNotFoundException e ) {
            Crashlytics.logException( e );
            Toast.makeText( context, R.string.activity_not_found, Toast.LENGTH_SHORT ).show();
        }
    }
    
}
