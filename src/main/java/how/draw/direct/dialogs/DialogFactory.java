/*
 * Builds three ready-to-show AlertDialogs: a visibility hint, a rating prompt and an other-apps
 * prompt. Their button callbacks write to Preferences or hand off to MarketHelper, Analytics and
 * Navigation. Callers get the dialog unshown and must call show() themselves. Every dialog
 * registers an OnShowListener that tints its header icon and then runs applyDialogFonts, so the
 * styling happens once the dialog's views are in place.
 */
package how.draw.direct.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import how.draw.direct.screens.Navigation;
import how.draw.direct.utils.Analytics;
import how.draw.direct.utils.MarketHelper;
import how.draw.direct.utils.Preferences;
import how.draw.direct.views.Fonts;

import udenity.draw.dogs.R;

public final class DialogFactory {
    
    /**
     * Only the OK button records the hint as seen. Dismissing with back or an outside tap leaves
     * isVisibilityUi() false, so ImagesFragment shows the dialog again the next time its view is
     * created.
     */
    public static AlertDialog createVisibilityDialog( Context context ) {
        AlertDialog dlg = new AlertDialog.Builder( context )
                .setTitle( R.string.visibility )
                .setMessage( R.string.visibility_message )
                .setIcon( R.drawable.ic_visibility_off_24dp )
                .setPositiveButton( android.R.string.ok, DialogFactory::onVisibilityConfirm )
                .create();
        
        // The listener captures the AlertDialog itself rather than using the DialogInterface
        // argument, since the icon and text lookups need AlertDialog.findViewById.
        dlg.setOnShowListener( dialog -> onVisibilityShown( dlg, dialog ) );
        return dlg;
    }
    
    private static void onVisibilityConfirm( DialogInterface dialog, int which ) {
        Preferences.getInstance().setVisibilityUi( true );
    }
    
    private static void onVisibilityShown( AlertDialog dlg, DialogInterface dialog ) {
        // The icon view can be absent from the inflated layout, so a null result skips tinting and
        // only the fonts are applied.
        ImageView icon = dlg.findViewById( android.R.id.icon );
        if ( icon != null )
            icon.setColorFilter( Color.parseColor( "#2196F3" ) );
        applyDialogFonts( dlg );
    }
    
    /**
     * The dialog is not cancelable, so the user has to pick one of the three buttons. Rate now and
     * No thanks both set the rate flag, while Later only resets the stored launch count to 1 and
     * leaves the flag unset.
     */
    public static AlertDialog createRateDialog( Context context ) {
        AlertDialog dlg = new AlertDialog.Builder( context )
                .setTitle( R.string.rate_app )
                .setMessage( R.string.rate_us_message )
                .setIcon( R.drawable.ic_star_border )
                .setPositiveButton( R.string.rate_now, ( dlg_, which ) -> onRateNow( context, dlg_, which ) )
                .setNegativeButton( R.string.no_thanks, DialogFactory::onRateNoThanks )
                .setNeutralButton( R.string.later, DialogFactory::onRateLater )
                .setCancelable( false )
                .create();
        
        dlg.setOnShowListener( dlg_ -> onRateShown( dlg, dlg_ ) );
        return dlg;
    }
    
    private static void onRateNow( Context context, DialogInterface dialog, int which ) {
        MarketHelper.rateApp( context );
        Preferences.getInstance().setRateApp( true );
    }
    
    private static void onRateNoThanks( DialogInterface dialog, int which ) {
        Preferences.getInstance().setRateApp( true );
    }
    
    private static void onRateLater( DialogInterface dialog, int which ) {
        Preferences.getInstance().setLaunchCount( 1 );
    }
    
    private static void onRateShown( AlertDialog dlg, DialogInterface dialog ) {
        ImageView icon = dlg.findViewById( android.R.id.icon );
        if ( icon != null )
            icon.setColorFilter( Color.parseColor( "#FFC107" ) );
        applyDialogFonts( dlg );
    }
    
    public static AlertDialog createOtherAppsDialog( Context context ) {
        AlertDialog dlg = new AlertDialog.Builder( context )
                .setTitle( R.string.other_apps )
                .setMessage( R.string.other_apps_message )
                .setIcon( R.drawable.ic_other_apps )
                .setPositiveButton( android.R.string.yes, ( dlg_, which ) -> onOtherAppsConfirm( context, dlg_, which ) )
                .setNegativeButton( android.R.string.no, null )
                .create();
        
        dlg.setOnShowListener( dlg_ -> onOtherAppsShown( dlg, dlg_ ) );
        return dlg;
    }
    
    private static void onOtherAppsConfirm( Context context, DialogInterface dialog, int which ) {
        Analytics.getInstance().logOtherApps();
        Navigation.openLink( context, context.getString( R.string.market_author_link ) );
    }
    
    private static void onOtherAppsShown( AlertDialog dlg, DialogInterface dialog ) {
        ImageView icon = dlg.findViewById( android.R.id.icon );
        if ( icon != null )
            icon.setColorFilter( Color.parseColor( "#9C27B0" ) );
        applyDialogFonts( dlg );
    }
    
    /**
     * The title and the positive button (button1) get the bold face, the message gets the light
     * face, and the negative (button2) and neutral (button3) buttons get the regular face. Every
     * caller here runs this from its OnShowListener.
     */
    private static void applyDialogFonts( AlertDialog dlg ) {
        Fonts.applyFont( ( TextView ) dlg.findViewById( R.id.alertTitle ), "Comfortaa-Bold.ttf" );
        Fonts.applyFont( ( TextView ) dlg.findViewById( android.R.id.message ), "Comfortaa-Light.ttf" );
        Fonts.applyFont( ( TextView ) dlg.findViewById( android.R.id.button1 ), "Comfortaa-Bold.ttf" );
        Fonts.applyFont( ( TextView ) dlg.findViewById( android.R.id.button2 ), "Comfortaa-Regular.ttf" );
        Fonts.applyFont( ( TextView ) dlg.findViewById( android.R.id.button3 ), "Comfortaa-Regular.ttf" );
    }
    
}
