/*
 * Builds the guide screen's image carousel. attachContext loads the default icon resource ids and
 * sets up a ConvenientBanner over them with a centred page indicator, and BannerImageHolder draws
 * each page. getLayoutId supplies the layout whose views attachContext looks up.
 */
package cn.calvito.lskj.activity.guide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.calvito.lskj.presenter.base.BaseViewDelegate;
import cn.calvito.lskj.utils.AppSetup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.mnclighting.smart.R;

import java.util.List;

public class GuidePresenter extends BaseViewDelegate {

    private List<Integer> imageIds;

    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        findViewById(R.id.guide_vp);
        findViewById(R.id.guide_sign_up_btn);
        findViewById(R.id.guide_login_btn);

        // Each entry is a drawable resource id that becomes one banner page.
        imageIds = AppSetup.getDefaultIcons();
        final ConvenientBanner banner = (ConvenientBanner) requireView(R.id.guide_vp);

        // a single page neither loops nor scrolls
        if (imageIds.size() == 1) {
            banner.setCanLoop(false);
            banner.setEnabled(false);
        } else {
            // With two or more pages the banner flips automatically every 3000 ms.
            banner.startTurning(3000);
        }
        // The creator makes one holder per page, and the list's resource ids reach UpdateUI one at
        // a time.
        banner.setPages(new CBViewHolderCreator<BannerImageHolder>() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();

            }
        }, imageIds)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                        R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        banner.setCanLoop(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * The holder keeps the ImageView made in createView so that UpdateUI can later set the page's
     * image on it; FIT_XY stretches each image to fill the page.
     */
    private static class BannerImageHolder implements Holder<Integer> {

        private ImageView imageView;

        @Override
        public void UpdateUI(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }

}
