package how.draw.direct.utils;

import android.content.Context;
import android.content.Intent;

import how.draw.direct.screens.Navigation;

import udenity.draw.dogs.R;

/**
 * Opens this app's store page and shares its store link.
 */
public final class MarketHelper {

    public static void rateApp(final Context context) {
        // Navigation.openLink shows a toast when no market app is installed.
        Navigation.openLink(context, "market://details?id=" + context.getPackageName());
    }

    public static void shareApp(final Context context) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

}
