/*
 * Step-by-step drawing viewer that reads the image URLs, author and source from its arguments and
 * shows one image at a time in a zoomable PhotoView, with previous and next buttons. Tapping the
 * image toggles the overlay controls. The attribution panel appears on the last step, but only
 * when a source is set. currentPosition and hideViews survive recreation through the saved bundle
 * and drive every visibility decision. Each loadImage request reports loading, loaded or failed
 * through updateLoadState. A fresh creation also bumps the interstitial counter, and the
 * visibility hint shows until it is confirmed.
 */
package how.draw.direct.screens.images;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.ybq.android.spinkit.SpinKitView;

import how.draw.direct.AppHostActivity;
import how.draw.direct.dialogs.DialogFactory;
import how.draw.direct.screens.BaseFragment;
import how.draw.direct.screens.Navigation;
import how.draw.direct.screens.ScreenLayout;
import how.draw.direct.utils.Preferences;
import how.draw.direct.utils.glide.GlideFragments;
import how.draw.direct.utils.logging.LoggingRequestListener;
import how.draw.direct.views.ViewAnimations;

import udenity.draw.dogs.R;

/**
 * The bundle from getArguments() must hold a non-empty images array, since the position math and
 * images[currentPosition] assume at least one entry.
 */
@ScreenLayout( layoutId = R.layout.fragment_images )
public class ImagesFragment extends BaseFragment implements View.OnClickListener {
    
    private PhotoView photoView;
    private SpinKitView loadingView;
    private ImageView backButton;
    private TextView stepsText;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView errorImage;
    private TextView errorText;
    private LinearLayout infoLayout;
    
    /**
     * currentPosition is an index into images that the click handlers keep between 0 and
     * images.length - 1.
     */
    private String[] images;
    private String source;
    private String author;
    /**
     * True while the user has hidden the back, steps, prev and next controls by tapping the image.
     */
    private boolean hideViews = false;
    private int currentPosition = 0;
    
    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        // These keys must match the ones read back in onViewCreated.
        outState.putBoolean( "is_hide_views", hideViews );
        outState.putInt( "current_position", currentPosition );
    }
    
    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        photoView = findView( R.id.imageView );
        loadingView = findView( R.id.loadingView );
        backButton = findView( R.id.btnBack );
        stepsText = findView( R.id.txtSteps );
        prevButton = findView( R.id.btnPrevImage );
        nextButton = findView( R.id.btnNextImage );
        errorImage = findView( R.id.imgError );
        errorText = findView( R.id.txtError );
        infoLayout = findView( R.id.infoLayout );
        TextView licenseText = findView( R.id.txtLicense );
        TextView authorText = findView( R.id.txtAuthor );
        TextView sourceText = findView( R.id.txtSource );
        
        photoView.setOnClickListener( this );
        backButton.setOnClickListener( this );
        prevButton.setOnClickListener( this );
        nextButton.setOnClickListener( this );
        
        // A fresh start shows the controls on the first image.
        hideViews = savedInstanceState != null && savedInstanceState.getBoolean( "is_hide_views" );
        currentPosition = savedInstanceState == null ? 0 : savedInstanceState.getInt( "current_position" );
        
        images = getArguments().getStringArray( "images" );
        author = getArguments().getString( "author" );
        source = getArguments().getString( "source" );
        
        licenseText.setText( "Creative Commons Attribution-Share Alike 4.0 License" );
        authorText.setText( author );
        sourceText.setOnClickListener( this );
        
        // The info panel starts visible only on the last step, with controls shown and a source
        // set. For 5 images restored at position 4, it appears at once.
        if ( currentPosition == images.length - 1 && !hideViews && !TextUtils.isEmpty( source ) )
            ViewAnimations.setVisibility( infoLayout, View.VISIBLE );
        
        ViewAnimations.setShown( loadingView, false, false );
        ViewAnimations.setShown( errorImage, false, false );
        ViewAnimations.setShown( errorText, false, false );
        // The counter is one-based: position 0 of 5 images shows step 1 of 5.
        ViewAnimations.setSteps( stepsText, currentPosition + 1, images.length );
        ViewAnimations.setShown( backButton, !hideViews, false );
        ViewAnimations.setShown( stepsText, !hideViews, false );
        // Prev hides on the first step and next on the last, so with a single image both stay
        // hidden.
        ViewAnimations.setShown( prevButton, !hideViews && currentPosition != 0, false );
        ViewAnimations.setShown( nextButton, !hideViews && currentPosition != images.length - 1, false );
        
        loadImage();
        
        // This check runs on every view creation, so an unconfirmed hint reappears after a
        // rotation too.
        if ( !Preferences.getInstance().isVisibilityUi() )
            DialogFactory.createVisibilityDialog( getContext() ).show();
        showInterstitialIfNeeded( savedInstanceState );
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Screen-on is requested while resumed and cleared in onPause, keeping the two calls
        // paired.
        getHostActivity().keepScreenOn();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        getHostActivity().clearKeepScreenOn();
    }
    
    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.btnBack:
                Navigation.navigateUp( this );
                break;
            case R.id.btnPrevImage:
                if ( currentPosition > 0 ) {
                    currentPosition--;
                    ViewAnimations.setSteps( stepsText, currentPosition + 1, images.length );
                    loadImage();
                    // While the controls are hidden, the buttons are left alone. The imageView
                    // case recomputes them from currentPosition when they are shown again.
                    if ( !hideViews ) {
                        if ( currentPosition == 0 )
                            ViewAnimations.setShown( prevButton, false, true );
                        // Position images.length - 2 means the user just left the last step, so
                        // next returns and the info panel closes. With 4 images, that is moving
                        // from position 3 to 2.
                        if ( currentPosition == images.length - 2 ) {
                            ViewAnimations.setShown( nextButton, true, true );
                            if ( !TextUtils.isEmpty( source ) )
                                ViewAnimations.setVisibility( infoLayout, View.GONE );
                        }
                    }
                }
                break;
            case R.id.btnNextImage:
                if ( currentPosition < images.length - 1 ) {
                    currentPosition++;
                    ViewAnimations.setSteps( stepsText, currentPosition + 1, images.length );
                    loadImage();
                    if ( !hideViews ) {
                        // Position 1 means the user just left the first step. With only 2 images,
                        // both checks hold on the same tap: prev appears and next hides.
                        if ( currentPosition == 1 )
                            ViewAnimations.setShown( prevButton, true, true );
                        if ( currentPosition == images.length - 1 ) {
                            ViewAnimations.setShown( nextButton, false, true );
                            if ( !TextUtils.isEmpty( source ) )
                                ViewAnimations.setVisibility( infoLayout, View.VISIBLE );
                        }
                    }
                }
                break;
            case R.id.imageView:
                // Every control is derived afresh from hideViews and currentPosition, so no
                // earlier visibility state matters.
                hideViews = !hideViews;
                ViewAnimations.setShown( backButton, !hideViews, true );
                ViewAnimations.setShown( stepsText, !hideViews, true );
                ViewAnimations.setShown( prevButton, !hideViews && currentPosition != 0, true );
                ViewAnimations.setShown( nextButton, !hideViews && currentPosition != images.length - 1, true );
                if ( currentPosition == images.length - 1 && !TextUtils.isEmpty( source ) )
                    ViewAnimations.setVisibility( infoLayout, hideViews ? View.GONE : View.VISIBLE );
                break;
            case R.id.txtSource:
                // The source string is opened as a URL, and a missing handler only produces a
                // toast.
                Navigation.openLink( getContext(), source );
                break;
        }
    }
    
    private void loadImage() {
        // The overrides drive updateLoadState: onLoadStarted clears the image and sets 0,
        // onResourceReady sets 1 along with the drawable, and onLoadFailed sets 2.
        GlideFragments.get( this ).load( images[currentPosition] ).transition( DrawableTransitionOptions.withCrossFade() ).fitCenter()
                .addListener( new LoggingRequestListener( getClass() ) ).into( new ImageViewTarget<Drawable>( photoView ) {
            @Override
            public void onResourceReady( Drawable resource,
                           Transition<? super Drawable> transition ) {
                super.onResourceReady( resource, transition );
                updateLoadState( 1 );
            }
            
            // ImageViewTarget leaves setResource abstract, so this routes the drawable to
            // showResource, which puts it on the target view.
            @Override
            protected void setResource( Drawable resource ) {
                showResource( resource );
            }
            
            protected void showResource( Drawable resource ) {
                ( ( ImageView ) getView() ).setImageDrawable( resource );
            }
            
            @Override
            public void onLoadFailed( Drawable placeholder ) {
                super.onLoadFailed( placeholder );
                updateLoadState( 2 );
            }
            
            @Override
            public void onLoadStarted( Drawable placeholder ) {
                // After the base call, the drawable is cleared so the previous step's image is
                // gone while the spinner runs.
                super.onLoadStarted( placeholder );
                ( ( ImageView ) getView() ).setImageDrawable( null );
                updateLoadState( 0 );
            }
        } );
    }
    
    // 0 - loading, 1 - loaded, 2 - failed
    private void updateLoadState( int state ) {
        // Any state other than 0 and 2, such as 1, hides the spinner and both error views.
        ViewAnimations.setShown( loadingView, state == 0, true );
        ViewAnimations.setShown( errorImage, state == 2, true );
        ViewAnimations.setShown( errorText, state == 2, true );
    }
    
    private void showInterstitialIfNeeded( Bundle savedInstanceState ) {
        // The counter is stored only on a fresh creation; restored instances reuse it. With a
        // stored 2, a new screen saves 3 and shows the ad. A rotation afterwards reads 3 without
        // incrementing and shows the ad again, since nothing here resets the count.
        int waitCount = Preferences.getInstance().getInterstitialWaitCount();
        if ( savedInstanceState == null )
            Preferences.getInstance().setInterstitialWaitCount( ++waitCount );
        
        Log.i( "qwe", "interstitial ad wait count: " + waitCount );
        // getContext() is cast to AppHostActivity, so the fragment must be hosted by one.
        if ( waitCount >= 3 )
            ( ( AppHostActivity ) getContext() ).showInterstitial();
    }
    
}
