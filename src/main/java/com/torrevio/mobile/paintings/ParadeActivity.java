/*
 * Plays an automatic, non-interactive slide show of up to 36 randomly chosen paintings set to
 * music. onCreate picks the paintings, starts prefetching them and fills a thumbnail grid. The
 * grid's layout animation starts the music and, when it ends, swaps the grid for an ImageSwitcher.
 * Each fade-in of the switcher schedules the title, the artist and the next image over five
 * seconds. The activity finishes after the last painting or when the music ends. The media player
 * lives only between onResume and onPause, and the playback position is kept in musicPosition.
 */
package com.torrevio.mobile.paintings;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.torrevio.mobile.AnimationListenerAdapter;
import com.torrevio.mobile.CoreActivity;
import com.torrevio.mobile.DelayedUItask;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.media.DrawableCallback;
import com.torrevio.mobile.media.Media;
import com.torrevio.mobile.media.MediaManager;
import com.torrevio.mobile.strict.Utils;

import java.util.ArrayList;
import java.util.List;

public class ParadeActivity extends CoreActivity implements ViewSwitcher.ViewFactory {
	/**
	 * Upper bound on paintings in one parade; smaller data sets use every element.
	 */
	private static final int PARADE_SIZE = 36;
	private ViewGroup gridContainer;
	private GridView paradeGrid;
	private ViewGroup switcherContainer;
	private ImageSwitcher switcher;

	private int thumbSize;
	private TextView title;
	private TextView author;
	
	/**
	 * Holds the element IDs as strings in ascending order; index names the painting being shown
	 * and advances in scheduleTransitions once its captions are scheduled.
	 */
	private String[] slideShow;
	private int index = 0;
	private MediaPlayer mediaPlayer;
	/**
	 * -1 means the music has not been paused while playing, so onResume leaves starting it to the
	 * grid animation.
	 */
	private int musicPosition = -1;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.parade);

        thumbSize = getResources().getDimensionPixelSize(R.dimen.thumb_size);
        gridContainer = (ViewGroup)findViewById(R.id.grid_container);
        paradeGrid = (GridView)findViewById(R.id.paradeGrid);

        switcherContainer = (ViewGroup)findViewById(R.id.switcher_container);
        // Set the ViewFactory of the ImageSwitcher that will create ImageView object when asked
        switcher = (ImageSwitcher)findViewById(R.id.switcher);
        switcher.setFactory(this);
        // Declare the animations and initialize them
        Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        // set the animation type of ImageSwitcher
        switcher.setInAnimation(fadeIn);
        title = (TextView)findViewById(R.id.title);
        author = (TextView)findViewById(R.id.author);

		slideShow = generateSlideShow();
		startParade();
	}
    
    @Override
    protected void onResume() {
   		// The player exists only between onResume and onPause. Playback starts from the grid's
   		// layout animation, or here where it stopped when the parade comes back.
   		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayer.create(this, R.raw.parade);
			mediaPlayer.setWakeMode(this, PowerManager.SCREEN_BRIGHT_WAKE_LOCK);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					finish();
				}
			});
			if (musicPosition >= 0) {
				mediaPlayer.seekTo(musicPosition);
				mediaPlayer.start();
			}
   		}
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
    	if (mediaPlayer != null) {
    		if (mediaPlayer.isPlaying())
    			musicPosition = mediaPlayer.getCurrentPosition();
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    	super.onPause();
    }

	private String[] generateSlideShow() {
		List<String> pictures = new ArrayList<String>();
		int size = getCoreApp().getDataSource().getSize();
		// IDs run from 1 to the data-source size. Random removals then cut the list to PARADE_SIZE
		// while keeping ascending order, so 50 elements lose 14. The prefetch covers the same
		// chosen IDs.
		for(int i = 1; i < size + 1; i++)
			pictures.add(String.valueOf(i));

    	while(pictures.size() > PARADE_SIZE)
    		pictures.remove(Utils.RGEN.nextInt(pictures.size()));
    	String[] slideShow = pictures.toArray(new String[pictures.size()]);
    	getCoreApp().getMediaManager().fetchMedias(pictures);
    	return slideShow;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true consumes every touch event before any view sees it, so the parade cannot
		// be touched or scrolled.
		return true;
	}

	/**
	 * To use with ImageSwitcher - creates the ImageView that will be used to display images.
	 */
	@Override
	public View makeView() {
	    // The switcher asks for its two child views here; each one fills the switcher and centres
	    // its image.
	    ImageView imageView = new ImageView(this);
	    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
	            FrameLayout.LayoutParams.MATCH_PARENT,
	            FrameLayout.LayoutParams.MATCH_PARENT);
	    layoutParams.gravity = Gravity.CENTER;
	    imageView.setLayoutParams(layoutParams);
	    return imageView;
	}

	protected void showNext() {
		final String mediaId = slideShow[index];
		MediaManager mediaManager = getCoreApp().getMediaManager();
		
		// Shows the low-res placeholder first and the full image later in its place, with one
		// transition. On failure the placeholder stays, or is shown if it was not.
		final boolean available = mediaManager.isMediaAvailable(mediaId);
		if (!available)
			switcher.setImageResource(getLowResDrawableId(mediaId));
		// Taken after the placeholder is set, so it is the view showing the placeholder and can
		// receive the full image without another fade.
		final ImageView shown = (ImageView)switcher.getCurrentView();

	    mediaManager.getDrawable(mediaId, new DrawableCallback() {
	    	@Override
	    	public void onDrawableFailure(Media media, Exception e) {
	    		if (available)
	    			switcher.setImageResource(getLowResDrawableId(mediaId));
	    	}
	    	
			@Override
			public void onDrawableAvailable(Drawable drawable, boolean loadedFromCache) {
				if (available)
					switcher.setImageDrawable(drawable);
				else
					shown.setImageDrawable(drawable);
			}
		});
	}

	protected void scheduleTransitions() {
		// The element comes from the ID string of the painting that just faded in; index then
		// advances so the 5-second step shows the following painting.
		final Element element = getDataSource().getElement(Integer.parseInt(slideShow[index]));
		index++;

		final Animation fadeInTitle = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		// Fill-after holds the title at the end of its fade until clearAnimation runs in the last
		// step.
		fadeInTitle.setFillAfter(true);
		DelayedUItask.run(new Runnable() {
			@Override
			public void run() {
				title.setText(getCoreApp().getFormattedFieldValue(Field.title, element, false));
				title.startAnimation(fadeInTitle);
			}
		}, 2000);

		DelayedUItask.run(new Runnable() {
			@Override
			public void run() {
				author.setText(getCoreApp().getFormattedFieldValue(Field.artist, element, false));
				author.setVisibility(View.VISIBLE);
			}
		}, 3500);
		
		DelayedUItask.run(new Runnable() {
			@Override
			public void run() {
				title.clearAnimation();
				author.setVisibility(View.INVISIBLE);

				// After the last painting the activity finishes instead of wrapping around.
				if (index < slideShow.length)
					showNext();
				else
					finish();
			}
		}, 5000);
	}

	protected void startParade() {
		paradeGrid.setLayoutAnimationListener(new AnimationListenerAdapter() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onAnimationStart(Animation animation) {
	    		// Relies on onResume having created the player before the grid animates.
	    		mediaPlayer.start();
			}

		    /**
		     * {@inheritDoc}
		     */
		    @Override
		    public void onAnimationEnd(Animation animation) {
		    	gridContainer.setVisibility(View.INVISIBLE);
				switcherContainer.setVisibility(View.VISIBLE);
		        // The listener goes on the in-animation, so every fade-in, including the first one
		        // from showNext just below, schedules that painting's captions and the step after
		        // it.
		        switcher.getInAnimation().setAnimationListener(new AnimationListenerAdapter() {
		        	/**
		        	 * {@inheritDoc}
		        	 */
					@Override
					public void onAnimationStart(Animation animation) {
				        scheduleTransitions();
				    }
				});

		    	showNext();
		    }
		});

    	// Setting the adapter is the last step; the grid's layout animation listener above drives
    	// everything that follows.
    	paradeGrid.setAdapter(new GridAdapter(slideShow));
	}

	private class GridAdapter extends BaseAdapter {
		private String[] slideShow;

	    public GridAdapter(String[] slideShow) {
	    	this.slideShow = slideShow;
	    }
	    
		@Override
		public int getCount() {
			return slideShow.length;
		}

		@Override
		public Object getItem(int position) {
			return slideShow[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View itemView, ViewGroup grid) {
			ImageView imageView;
		    // New cells span the column width at thumbSize height and are centre-cropped; recycled
		    // cells are reused as they are.
		    if (itemView == null) {
				imageView = new ImageView(ParadeActivity.this);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, thumbSize);
				imageView.setLayoutParams(layoutParams);
				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
		        imageView = (ImageView) itemView;
		    }

			MediaManager mediaManager = getCoreApp().getMediaManager();
			String mediaId = (String)getItem(position);
			// Uncached paintings show the bundled low-res picture. Cached ones load a drawable
			// sized for thumbSize and set it when it arrives, and nothing is done on failure.
			if (!mediaManager.isMediaAvailable(mediaId)) {
				imageView.setImageResource(getLowResDrawableId(mediaId));
			} else {
			    final ImageView view = imageView;
			    mediaManager.getDrawable(mediaId, new DrawableCallback() {
			    	@Override
			    	public void onDrawableFailure(Media media, Exception e) {
			    	}
			    	
					@Override
					public void onDrawableAvailable(Drawable drawable, boolean loadedFromCache) {
						view.setImageDrawable(drawable);
					}
					
					@Override
					public int getPreferredHeight() {
						return thumbSize;
					}
				});
			}

		    return imageView;
		}
	}

	private int getLowResDrawableId(String mediaId) {
		// Parses the numeric ID and delegates, which requires the application object to be
		// Paintings.
		return ((Paintings)getApplication()).getLowResDrawableId(Integer.parseInt(mediaId));
	}
}
