/*
 * Binds tutorial entries to grid cells: each cell shows a localized name and an image loaded
 * through the given Glide request manager. Tapping a cell navigates to the image screen with the
 * entry's URLs, author and source. The adapter gets its list from ItemAdapter and creates one
 * TutorialViewHolder per inflated cell. The Glide target then toggles that holder's loading and
 * error views as the request moves from start to success or failure.
 */
package how.draw.direct.screens.tutorials;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import how.draw.direct.model.ImageInfo;
import how.draw.direct.screens.ItemAdapter;
import how.draw.direct.screens.Navigation;
import how.draw.direct.utils.glide.AppRequestManager;
import how.draw.direct.utils.logging.LoggingRequestListener;
import how.draw.direct.views.ViewAnimations;

import java.util.Locale;

import udenity.draw.dogs.R;

class TutorialsAdapter extends ItemAdapter<ImageInfo, TutorialsAdapter.TutorialViewHolder> {

    private AppRequestManager requestManager;

    TutorialsAdapter(final AppRequestManager requestManager) {
        this.requestManager = requestManager;
    }

    @Override
    public TutorialViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        final Context context = parentView.getContext();
        // Inflating with attachToRoot false lets RecyclerView attach the cell itself while still
        // applying the parent's layout params.
        final View itemView = LayoutInflater.from(context).inflate(R.layout.item_tutorial, parentView, false);
        return new TutorialViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TutorialViewHolder holder, final int position) {
        // Reads the item at the holder's current adapter position, and the click listener below
        // captures this same item.
        final ImageInfo itemInfo = getItems().get(holder.getAdapterPosition());

        // set name
        holder.textView.setText(itemInfo.getName().localize(Locale.getDefault().getLanguage()));

        // set image
        requestManager.load(itemInfo.getImageUrl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .addListener(new LoggingRequestListener(getClass()))

                .into(new ImageViewTarget<Drawable>(holder.imageView) {


                    @Override
                    protected void setResource(Drawable resource) {
                        ((ImageView) getView()).setImageDrawable(resource);
                    }

                    // Failure shows the error view and hides the spinner, so a broken URL leaves
                    // the cell with an error mark instead of a spinner that never stops.
                    @Override
                    public void onLoadFailed(Drawable drawable) {
                        super.onLoadFailed(drawable);
                        ViewAnimations.setVisibility(holder.errorView, View.VISIBLE);
                        ViewAnimations.setVisibility(holder.loadingView, View.INVISIBLE);
                    }

                    // Clearing the drawable first keeps a recycled holder from showing the
                    // previous row's picture while the new request runs; the spinner is shown and
                    // any earlier error mark is hidden.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        ((ImageView) getView()).setImageDrawable(null);
                        ViewAnimations.setVisibility(holder.errorView, View.INVISIBLE);
                        ViewAnimations.setVisibility(holder.loadingView, View.VISIBLE);
                    }

                    // Success hides both indicators; calling super first lets the base target
                    // place the drawable through setResource.
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        ViewAnimations.setVisibility(holder.errorView, View.INVISIBLE);
                        ViewAnimations.setVisibility(holder.loadingView, View.INVISIBLE);
                    }
                });


        // show full image and author name
        holder.itemView.setOnClickListener(view -> openTutorial(itemInfo, view));
    }

    /**
     * Packs the tapped entry into arguments under the keys images, author and source, which the
     * image screen must read under the same names, then asks Navigation to take the list-to-images
     * action from the tutorials destination.
     */
    private static void openTutorial(final ImageInfo itemInfo, final View view) {
        Bundle args = new Bundle();
        args.putStringArray("images", itemInfo.getImageUrls());
        args.putString("author", itemInfo.getAuthor());
        args.putString("source", itemInfo.getSource());
        Navigation.navigateIfAt(
                view,
                R.id.tutorialsFragment,
                R.id.action_tutorialsFragment_to_imagesFragment,
                args);
    }

    /**
     * Looks up the four child views once per inflated cell, so binding does not repeat
     * findViewById for every row.
     */
    class TutorialViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ProgressBar loadingView;
        TextView textView;
        ImageView errorView;

        TutorialViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            loadingView = itemView.findViewById(R.id.loadingView);
            textView = itemView.findViewById(R.id.textView);
            errorView = itemView.findViewById(R.id.errorView);
        }

    }
}
