/*
 * Application class for the paintings data set. It supplies the field lists, fills each detail
 * card with a painting image, a progress indicator and an artist link, and formats title and
 * artist values. The card shows a bundled low-resolution picture until the media manager delivers
 * a drawable. A tap on the picture fetches the full media file and opens it in the image viewer.
 */
package com.torrevio.mobile.paintings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.media.DrawableCallback;
import com.torrevio.mobile.media.Media;
import com.torrevio.mobile.media.MediaCallback;
import com.torrevio.mobile.strict.Utils;

import java.util.List;

public class Paintings extends CoreApplication<Field> {
	@Override
	public List<Field> getTestFields() {
		return Field.TEST_FIELDS;
	}

	@Override
	public List<Field> getDataFields() {
		return Field.DATA_FIELDS;
	}

	@Override
	public List<Field> getSearchFields() {
		return Field.SEARCH_FIELDS;
	}
	
	@Override
	public void onFillCard(final View card, final Element element) {
		super.onFillCard(card, element);
		final String mediaId = element.getString(CommonFields.ID);

		final ImageView painting = (ImageView)card.findViewById(R.id.painting);
		// The tag records which element this view shows, so a late drawable callback can tell
		// whether the view has since been refilled for another element.
		painting.setTag(mediaId);

		if (!getMediaManager().isMediaAvailable(mediaId)) {
			painting.setImageResource(getLowResDrawableId(element.getInt(CommonFields.ID)));
			showProgress(card);
		} else {
			hideProgress(card);
		}

		painting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showProgress(card);
				getMediaManager().getMedia(mediaId, new MediaCallback() {
					@Override
					public void onMediaFailure(Media media, Exception e) {
						hideProgress(card);
					}

					@Override
					public void onMediaAvailable(Media media, boolean loadedFromCache) {
						// The downloaded file is passed under the "file" extra; the progress
						// indicator is hidden on success and on failure.
						Intent intent = new Intent(Utils.getAction(v.getContext(), Action.SHOW_IMAGE));
						intent.putExtra("file", media.getFile());
						v.getContext().startActivity(intent);
						hideProgress(card);
					}
				});
			}
		});

		// Reading the screen metrics requires the card's context to be an Activity.
		Display defaultDisplay = ((Activity)card.getContext()).getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		defaultDisplay.getMetrics(outMetrics);
		// Landscape screens get two thirds of the height and portrait screens a third: 1080 by
		// 1920 portrait gives 640, and 1920 by 1080 landscape gives 1080/1.5 = 720.
		final int heightPixels = (outMetrics.heightPixels < outMetrics.widthPixels)?
				(int)(outMetrics.heightPixels/1.5f):
				(outMetrics.heightPixels/3);

		getMediaManager().getDrawable(mediaId, new DrawableCallback() {
			@Override
			public void onDrawableFailure(Media media, Exception e) {
				hideProgress(card);
			}
			
			@Override
			public void onDrawableAvailable(Drawable drawable, boolean loadedFromCache) {
				hideProgress(card);

				if (painting.getTag().equals(mediaId))
					painting.setImageDrawable(drawable);
			}

			@Override
			public int getPreferredHeight() {
				return heightPixels;
			}
		});
		
		View artist = card.findViewById(R.id.artist);
		if (artist != null)
			artist.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(element.getString(Field.artist_url))));
				}
			});
	}
	
	public int getLowResDrawableId(int id) {
		// The id is zero-padded to four digits after a "p", so id 7 looks up the drawable named
		// p0007.
		return Utils.getDrawableIdentifier(this, String.format("p%04d", id));
	}

	private void showProgress(View card) {
		card.findViewById(R.id.progress_indicator).setVisibility(View.VISIBLE);
	}

	private void hideProgress(View card) {
		card.findViewById(R.id.progress_indicator).setVisibility(View.GONE);
	}
	
	@Override
	public CharSequence getFormattedFieldValue(CoreField field, Element element, boolean includeLabel) {
	    CharSequence fieldValue;
		
		// The cast requires a Field. A title gets the year appended in parentheses with no space,
		// so title T and year Y give T(Y). The artist is underlined through HTML, and other fields
		// fall back to the base format without a label, whatever includeLabel says.
		switch((Field)field) {
		case title:
			fieldValue = element.getString(field) + "(" + element.getString(Field.year) + ")";
			break;
		case artist:
			fieldValue = Html.fromHtml("<u>" + element.getString(field) + "</u>");
			break;
		default:
			fieldValue = super.getFormattedFieldValue(field, element, false);
			break;
		}
		
		return fieldValue;
	}
}
