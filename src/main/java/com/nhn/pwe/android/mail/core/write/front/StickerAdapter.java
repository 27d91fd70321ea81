/*
 * Supplies a GridView with square sticker thumbnails for one sticker set at a time, chosen by a
 * category index. The item count and each cell's sticker are both looked up in the sticker manager
 * by the current category and the cell position, so setCategory invalidates the grid and every
 * later lookup uses the new set. Cells are ImageViews sized from a dimension resource and filled
 * asynchronously by a shared Picasso instance, while getItem instead returns the locally stored
 * image path for the sticker at that position.
 */
package com.nhn.pwe.android.mail.core.write.front;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nhn.pwe.android.common.stickermodule.PWEStickerManager;
import com.nhn.pwe.android.common.stickermodule.PWEStickerManagerProvider;
import com.nhn.pwe.android.common.stickermodule.Sticker;
import com.nhn.pwe.android.common.stickermodule.StickerImageStorage;
import com.nhn.pwe.android.common.stickermodule.StickerSet;
import com.nhn.pwe.android.mail.core.R;
import com.squareup.picasso.Picasso;

/**
 * 
 * Sticker Adapter class for build GridView
 * 
 */
public class StickerAdapter extends BaseAdapter {
	/**
	 * Tag attached to every Picasso request made here, so all sticker image loads can be paused,
	 * resumed or cancelled together through that one tag.
	 */
	public static final String STICKER_IMAGE = "stickerImage";
	Context context = null;
	GridView gridView = null;
	PWEStickerManager stickerManager = null;
	/**
	 * Side length in pixels of each square cell, read from the sticker_image_width dimension; it
	 * is not the screen width.
	 */
	int displayWidth;
	/**
	 * Index of the sticker set currently shown; it starts at 0 and keys every lookup in the
	 * manager.
	 */
	int currentCategory = 0;
	StickerImageStorage stickerImageStorage;
	Picasso stickerPicasso;

	public StickerAdapter(Context context, PWEStickerManager stickerManager) {
		this.context = context;
		this.stickerManager = stickerManager;

		stickerImageStorage = PWEStickerManagerProvider
				.getStickerImageStorage();

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		Resources res = context.getResources();
		displayWidth = (int) res.getDimension(R.dimen.sticker_image_width);
		
		stickerPicasso = PWEStickerManagerProvider.getStickerPicasso();
	}

	/**
	 * set current Category
	 */
	public synchronized void setCategory(int category) {
		this.currentCategory = category;
		// Invalidating rather than merely notifying a change makes the grid drop its current views
		// and query getCount and getView again for the new set.
		this.notifyDataSetInvalidated();
	}

	/**
	 * get current Category
	 */
	public int getCategory() {
		return this.currentCategory;
	}

	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		StickerSet stickerSet = stickerManager
				.getStickerSet(this.currentCategory);
		// An unknown category yields no set, so the grid shows zero cells instead of failing.
		if (stickerSet != null)
			return stickerSet.getStickerCount();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		String stickerId = stickerManager.getStickerIdByStickerSetSeq(
				currentCategory, position);

		// Returns a path from the image storage, not a Sticker, for the sticker id found at this
		// position in the current set.
		return stickerImageStorage.getStickerImagePath(stickerId);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id identifies a cell only within the current
		// category.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;

		// New views get the fixed square layout params, padding and selector background once;
		// recycled views keep them and only receive a new image below.
		if (convertView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(displayWidth,
					displayWidth));
			imageView.setAdjustViewBounds(false);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setPadding(8, 8, 8, 8);
			imageView
					.setBackgroundResource(R.drawable.selector_sticker_item_background);

		} else {
			imageView = (ImageView) convertView;
		}

		Sticker sticker = stickerManager.getStickerByStickerSetSeq(
				this.currentCategory, position);

		// Loading into a recycled view replaces any earlier Picasso request for that view, and the
		// placeholder shows until the new image arrives.
		stickerPicasso.
				load(sticker.getImageurl())
				.noFade()
				.tag(StickerAdapter.STICKER_IMAGE)
				.placeholder(R.drawable.icon_non_image)
				.into(imageView);

		return imageView;
	}

}
