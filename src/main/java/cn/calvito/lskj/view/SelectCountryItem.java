/*
 * Inflates a country selection row into this LinearLayout and registers the row as click listener
 * for its name text and arrow image. Registering makes both views clickable, so taps on them are
 * delivered to onClick here instead of reaching the row's own touch handling.
 */
package cn.calvito.lskj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mnclighting.smart.R;

public class SelectCountryItem extends LinearLayout implements View.OnClickListener {
    private Context context;
    private View itemView;
    private TextView countryNameText;
    private ImageView downArrowImg;


    public SelectCountryItem(Context context) {
        super(context);
        initView(context);
    }

    public SelectCountryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectCountryItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void bindListeners() {
        countryNameText.setOnClickListener(this);
        downArrowImg.setOnClickListener(this);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as root attaches the inflated views as children, so the lookups below
        // search only inside them.
        itemView = View.inflate(this.context, R.layout.view_select_country_item, this);
        TextView countryNumberText = (TextView) itemView.findViewById(R.id.view_country_number_txt);
        countryNameText = (TextView) itemView.findViewById(R.id.view_country_name_txt);
        downArrowImg = (ImageView) itemView.findViewById(R.id.view_country_down_img);
        // Must follow the lookups, because it dereferences both views.
        bindListeners();
    }


    @Override
    public void onClick(View v) {
    }


}
