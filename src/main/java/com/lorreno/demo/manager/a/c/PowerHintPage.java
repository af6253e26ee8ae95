/*
 * Shows a non-looping banner of two hint images and reveals the next button only on the last one.
 * createView inflates the layout and hides and disables nextButton. It then fills the image list
 * with two drawables and hands them to a ConvenientBanner, which makes one ImageHolder per page. A
 * page-change listener swaps the hint text for each position and toggles the button. nextButton is
 * public so the enclosing step page can attach its own click handler once createView has run.
 */
package com.lorreno.demo.manager.a.c;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.lorreno.demo.DrawableResources;
import com.lorreno.demo.LayoutIds;
import com.lorreno.demo.StringRes2;
import com.lorreno.demo.ViewIds;
import com.lorreno.demo.pager.BasePage;

import java.util.ArrayList;

public class PowerHintPage extends BasePage {

    private TextView hintText;
    public Button nextButton;
    /**
     * Drives both the banner pages and the last-page test in onPageSelected, so adding an image
     * changes where the button appears.
     */
    private ArrayList<Integer> images;

    public PowerHintPage(Activity activity) {
        super(activity);
    }

    @Override
    public View createView() {
        view = View.inflate(activity, LayoutIds.page_step_one_two, null);

        nextButton = (Button) view.findViewById(ViewIds.btn_step_two_next);
        hintText = (TextView) view.findViewById(ViewIds.tv_step_two_hint);
        // Starts hidden and unclickable because the banner opens on image 0, which is not the last
        // image.
        nextButton.setVisibility(View.INVISIBLE);
        nextButton.setClickable(false);
        hintText.setText(StringRes2.hint_sure_to_power);

        images = new ArrayList<>();
        images.add(DrawableResources.adddevice_netsetting_power);
        images.add(DrawableResources.adddevice_icon_commondevice);

        ConvenientBanner banner = (ConvenientBanner) view.findViewById(ViewIds.cbanner_step_two);

        banner.setPages(new CBViewHolderCreator<ImageHolder>() {
            @Override
            public ImageHolder createHolder() {
                return new ImageHolder();
            }
        }, images)
                .setPageIndicator(new int[]{DrawableResources.ic_page_indicator_lc, DrawableResources.ic_page_indicator_focused_lc})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        // With looping off, positions stay within 0..1, so the last page can be found by index.
        banner.setCanLoop(false);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 set hint text; a third image would keep whatever text was
                // shown before.
                if (position == 0) {
                    hintText.setText(StringRes2.hint_sure_to_power);

                } else if (position == 1) {
                    hintText.setText(StringRes2.hint_sure_operating);
                }
                // With two images the button appears at position 1 and hides again when the user
                // swipes back to 0.
                if (position == images.size() - 1) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setClickable(true);

                } else {
                    nextButton.setVisibility(View.INVISIBLE);
                    nextButton.setClickable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return view;
    }

    /**
     * Static, so it keeps no reference to the page. It relies on the banner calling createView
     * before UpdateUI, because UpdateUI writes the drawable id for its position into imageView.
     */
    private static class ImageHolder implements Holder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }

}
