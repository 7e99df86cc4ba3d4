/*
 * Shows an intro tutorial as swipeable slides, with page dots, a skip label and a next/done label.
 * The number of slides comes from a resource. The adapter reports one page more than that: the
 * last real slide fades out as the user swipes toward the extra page, and selecting it closes the
 * tutorial. Every way out goes through onBackPressed, which clears the tutorial preference flag
 * and fades the screen out.
 */
package com.pellavik.timecontrol.ui;

import app.ads.AppPreferences;

import base.BaseActivity;

import com.pellavik.timecontrol.R;
import com.pellavik.timecontrol.ui.hourtypedetail.HourTypeDetailActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The activity handles both page-change events from the pager and clicks on the skip and next
 * labels.
 */
public class TutorialActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * 4 is only the initial value; onCreate replaces it with the tutorial_slides_count resource
     * before the adapter is created.
     */
    int slideCount = 4;
    /**
     * Its alpha drops while swiping toward the closing page and is reset to 1 in onResume.
     */
    View parentLayout;
    ViewPager viewPager;
    SlidesAdapter pagerAdapter;
    TextView skipView;
    TextView nextView;
    ImageView firstIndicator;
    ImageView secondIndicator;
    ImageView thirdIndicator;
    ImageView fourthIndicator;
    ImageView fifthIndicator;

    /********************************************************************************************
     * OVERRIDE METHODS
     ********************************************************************************************/

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Fades only while moving from the last real slide toward the extra page. Alpha is 1 minus
        // the offset: with 4 slides, at position 3 and an offset of 0.25 it is 0.75, reaching 0 as
        // the extra page arrives.
        if (position == slideCount - 1) {
            parentLayout.setAlpha(1 - positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The page at index slideCount is the extra page, and reaching it closes the tutorial.
        if (position == slideCount) {
            onBackPressed();
        } else {
            // All five dots are reset before one is highlighted, so exactly one shows as selected.
            firstIndicator.setImageResource(R.drawable.ic_indicator_no_selected);
            secondIndicator.setImageResource(R.drawable.ic_indicator_no_selected);
            thirdIndicator.setImageResource(R.drawable.ic_indicator_no_selected);
            fourthIndicator.setImageResource(R.drawable.ic_indicator_no_selected);
            fifthIndicator.setImageResource(R.drawable.ic_indicator_no_selected);

            switch (position) {
                case 0: {
                    firstIndicator.setImageResource(R.drawable.ic_indicator_selected);
                    nextView.setText(R.string.tutorial_next);
                    break;
                }
                case 1: {
                    secondIndicator.setImageResource(R.drawable.ic_indicator_selected);
                    nextView.setText(R.string.tutorial_next);
                    break;
                }
                case 2: {
                    thirdIndicator.setImageResource(R.drawable.ic_indicator_selected);
                    nextView.setText(R.string.tutorial_next);
                    break;
                }
                case 3: {
                    fourthIndicator.setImageResource(R.drawable.ic_indicator_selected);
                    // On the fourth slide the label reads "next" only when a fifth slide follows;
                    // otherwise it reads "done".
                    nextView.setText(slideCount ==5 ? R.string.tutorial_next : R.string.tutorial_done);
                    break;
                }
                // Reached only for position 4, which is a real slide only when slideCount is 5.
                default:
                    //Fifth slide
                    fifthIndicator.setImageResource(R.drawable.ic_indicator_selected);
                    nextView.setText(R.string.tutorial_done);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Clears the tutorial flag before leaving, on every exit: skip, next on the last slide,
        // the extra page and system back.
        AppPreferences.setTutorial(this, false);
        try {
            super.onBackPressed();
            // Plays no enter animation and fades this screen out.
            overridePendingTransition(0, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onClick(View v) {
        if (v == nextView) {
            // Advances with animation until the last real slide, then closes: with 4 slides, items
            // 0 to 2 advance and item 3 closes.
            if (viewPager.getCurrentItem() < slideCount - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            } else {
                onBackPressed();
            }
        } else if (v == skipView) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        //Initialize slide count
        slideCount = getResources().getInteger(R.integer.tutorial_slides_count);

        //View holder
        parentLayout = findViewById(R.id.parentLayout);
        viewPager = (ViewPager) findViewById(R.id.pager);

        //Initialize adapter
        pagerAdapter = new SlidesAdapter(this);
        // The adapter's getCount reads slideCount, so the count must be set before this line.
        viewPager.setAdapter(pagerAdapter);

        //Add listener
        viewPager.addOnPageChangeListener(this);

        skipView = (TextView) findViewById(R.id.skip);
        skipView.setOnClickListener(this);
        nextView = (TextView) findViewById(R.id.next);
        nextView.setOnClickListener(this);

        firstIndicator = (ImageView) findViewById(R.id.indicator1);
        secondIndicator = (ImageView) findViewById(R.id.indicator2);
        thirdIndicator = (ImageView) findViewById(R.id.indicator3);
        fourthIndicator = (ImageView) findViewById(R.id.indicator4);
        fifthIndicator = (ImageView) findViewById(R.id.indicator5);
        fifthIndicator.setVisibility(slideCount >=5 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores full opacity in case the screen was faded by a swipe toward the extra page
        // before the activity resumed.
        parentLayout.setAlpha(1);
    }

    /********************************************************************************************
     * PRIVATE CLASSES
     ********************************************************************************************/

    private class SlidesAdapter extends PagerAdapter {

        //Used to create the hierarchy object
        private LayoutInflater inflater;

        SlidesAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is the inflated view itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching; the view is added to the container explicitly below and
            // removed in destroyItem.
            View view = inflater.inflate(R.layout.view_tutorial, container, false);
            ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
            view.setLayoutParams(layoutParams);

            //View holder
            ImageView image = view.findViewById(R.id.image);
            TextView title = view.findViewById(R.id.title);
            TextView subtitle = view.findViewById(R.id.text);

            switch (position) {
                case 0: {
                    image.setImageResource(R.drawable.bg_splash);
                    image.setOnClickListener(null);
                    title.setText(R.string.tutorial_title1);
                    subtitle.setText(R.string.tutorial_subtitle1);
                    break;
                }
                case 1: {
                    image.setImageResource(R.drawable.im_tutorial2);
                    image.setOnClickListener(null);
                    title.setText(R.string.tutorial_title2);
                    subtitle.setText(R.string.tutorial_subtitle2);
                    break;
                }
                case 2: {
                    image.setImageResource(R.drawable.im_tutorial3);
                    image.setOnClickListener(null);
                    title.setText(R.string.tutorial_title3);
                    subtitle.setText(R.string.tutorial_subtitle3);
                    break;
                }
                case 3: {
                    // With 4 slides, index 3 is the last slide and shows the fifth set of texts
                    // with a clickable image. With 5 slides, index 3 shows the fourth set and
                    // index 4 the fifth.
                    if (slideCount == 4) {
                        image.setImageResource(R.drawable.im_tutorial3);
                        image.setOnClickListener(this::openHourTypeDetail);
                        title.setText(R.string.tutorial_title5);
                        subtitle.setText(R.string.tutorial_subtitle5);
                    } else {
                        image.setImageResource(R.drawable.im_tutorial4);
                        title.setText(R.string.tutorial_title4);
                        subtitle.setText(R.string.tutorial_subtitle4);
                    }
                    break;
                }
                // With 4 slides, index 4 is the extra closing page, yet it is still filled with
                // this content.
                case 4: {
                    image.setImageResource(R.drawable.im_tutorial3);
                    image.setOnClickListener(this::openHourTypeDetail);
                    title.setText(R.string.tutorial_title5);
                    subtitle.setText(R.string.tutorial_subtitle5);
                }
            }

            view.setTag(position);

            //Add to container
            container.addView(view);

            return view;
        }

        private void openHourTypeDetail(View view) {
            // Opens the hour-type detail screen from the tappable image on the final tutorial
            // slide.
            startActivity(HourTypeDetailActivity.Companion.createIntent(TutorialActivity.this, null));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // One extra page beyond the slides: 4 slides give 5 pages, where indices 0 to 3 are
            // content and index 4 closes the tutorial.
            return slideCount + 1;
        }
    }

}
