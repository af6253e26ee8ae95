/*
 * Binds a string list to rows of the phone warning layout. bindView writes no item data, so each
 * row shows as inflated.
 */
package cn.calvito.lskj.adapter;

import android.content.Context;

import com.mnclighting.smart.R;

import java.util.List;

public class PhoneWarnAdapter extends BaseListAdapter<String> {
    public PhoneWarnAdapter(Context context, List<String> list) {
        super(context, list, R.layout.item_phone_warn_list);
    }

    @Override
    public void bindView(ViewHolder holder, String item) {

    }
}
