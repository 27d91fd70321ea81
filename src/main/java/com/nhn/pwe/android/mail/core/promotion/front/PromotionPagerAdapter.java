/*
 * Supplies the four pages of a promotion pager. Each page is inflated from one layout and filled
 * with a title, description and image chosen by position. Its prev and next buttons forward clicks
 * to a listener set by the host. The page view itself is the key returned to ViewPager, which is
 * why an identity comparison is enough to match views to keys. No page state is saved or restored,
 * so pages are rebuilt from position alone.
 */
package com.nhn.pwe.android.mail.core.promotion.front;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.pwe.android.mail.core.Configuration;
import com.nhn.pwe.android.mail.core.R;
import com.nhn.pwe.android.mail.core.provider.ContextProvider;

public class PromotionPagerAdapter extends PagerAdapter {

    /**
     * Fixed page count: instantiateItem only fills positions 0 to 3, and the dialog's prev and
     * next handlers clamp navigation to the same range.
     */
    public static final int PAGE_COUNT = 4;

    private LayoutInflater inflater;
    private Context context;

    /**
     * Host callback for the page buttons; while it is null, clicks do nothing.
     */
    private OnAdapterEventListener listener;

    public interface OnAdapterEventListener {
        void onPrevClick();

        void onNextClick();
    }


    public PromotionPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent; the view is attached to the container further down instead.
        View view = inflater.inflate(R.layout.promotion_page_layout, null);
        TextView titleView = (TextView) view.findViewById(R.id.promotion_title);
        TextView descriptionView = (TextView) view.findViewById(R.id.promotion_description);
        ImageView imageView = (ImageView) view.findViewById(R.id.promotion_image);

        Button prevButton = (Button) view.findViewById(R.id.promotion_prev_button);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after this page was built still
                // receives the click.
                if (listener != null) {
                    listener.onPrevClick();
                }
            }
        });

        Button nextButton = (Button) view.findViewById(R.id.promotion_next_button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNextClick();
                }
            }
        });

        // The first page hides prev and the last page hides next, so the buttons never point past
        // either end; the two middle pages show both.
        if (position == 0) {
            //첫장
            titleView.setText(context.getResources().getString(R.string.promotion_senderlist_title));
            descriptionView.setText(context.getResources().getString(R.string.promotion_senderlist_description));
            prevButton.setVisibility(View.GONE);
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.list_phoneshape_1));
            nextButton.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            //두번째
            titleView.setText(context.getResources().getString(R.string.promotion_quickfilter_title));
            descriptionView.setText(context.getResources().getString(R.string.promotion_quickfilter_description));
            prevButton.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.list_phoneshape_2));
            nextButton.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            //세번째
            titleView.setText(context.getResources().getString(R.string.promotion_conversation_title));
            descriptionView.setText(context.getResources().getString(R.string.promotion_conversation_description));
            prevButton.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.list_phoneshape_3));
            nextButton.setVisibility(View.VISIBLE);
        } else if (position == 3) {
            //네번째
            titleView.setText(context.getResources().getString(R.string.promotion_vip_title));
            descriptionView.setText(context.getResources().getString(R.string.promotion_vip_description));
            prevButton.setVisibility(View.VISIBLE);

            // Only the last page's image depends on the app type reported by the application
            // configuration.
            if(ContextProvider.getApplication().getConfiguration().getAppType() == Configuration.AppType.WORKS_APP){
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.list_phoneshape_4_works));
            }else {
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.list_phoneshape_4));
            }
            nextButton.setVisibility(View.GONE);
        }

        ((ViewPager)container).addView(view, 0);

        return view;
    }

    /**
     * Removes the page view that instantiateItem returned as the key for this position.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView((View)object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * Returning null means the pager keeps no adapter state across recreation.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setOnAdapterEventListener(OnAdapterEventListener listener) {
        this.listener = listener;
    }
}
