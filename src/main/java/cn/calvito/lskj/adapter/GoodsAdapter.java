/*
 * Lists purchasable goods in a dialog row. Each row shows the item's price with a yuan suffix and
 * its description, and a tap on the row is reported to the registered listener.
 */
package cn.calvito.lskj.adapter;

import android.content.Context;
import android.view.View;

import cn.calvito.lskj.base.Goods;

import com.mnclighting.smart.R;

import java.util.List;

public class GoodsAdapter extends BaseListAdapter<Goods> {
    private GoodsClickListener goodsClickListener;

    public GoodsAdapter(Context context, List<Goods> list) {
        super(context, list, R.layout.item_dialog_phone_goods);
    }

    public void setClickListener(GoodsClickListener goodsClickListener) {
        this.goodsClickListener = goodsClickListener;
    }

    @Override
    public void bindView(ViewHolder viewHolder, final Goods goods) {
        viewHolder.getTextView(R.id.tv_phone_good_price).setText(goods.getPrice() + " 元");
        viewHolder.getTextView(R.id.tv_phone_good_desc).setText(goods.getDescription());
        // The listener field is read when the click happens, so a listener set after binding still
        // receives taps. With no listener set, taps are ignored.
        viewHolder.getViewById(R.id.llayout_package_good).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GoodsAdapter.this.goodsClickListener != null) {
                    GoodsAdapter.this.goodsClickListener.onGoodsClick(goods);
                }
            }
        });
    }

    public interface GoodsClickListener {
        void onGoodsClick(Goods goods);
    }
}
