/*
 * Fills the rows of a gateway popup list with each gateway's name, connection mode and online
 * text. Tapping a row switches to that gateway or reconnects it. Gateways found in the SDK's cloud
 * gateway list are greyed out and only show a toast when tapped. The current gateway is drawn bold
 * in the primary color. An empty list gets a single placeholder row, which shows the no-gateway
 * text and only closes the popup when tapped.
 */
package cn.calvito.lskj.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.calvito.le_android_sdk.common.SdkApplication;
import cn.calvito.le_android_sdk.entity.GatewayInfo;
import cn.calvito.lskj.MyApplication;

import com.mnclighting.smart.R;

import java.util.List;

public class GatewayAdapter extends BaseListAdapter<GatewayInfo> {

    /**
     * The popup is dismissed after a tap on a non-cloud row. It may be null.
     */
    private PopupWindow popupWindow;
    public GatewayAdapter(Context context, List<GatewayInfo> list, int layoutId, PopupWindow popupWindow) {
        super(context, list, layoutId);
        this.popupWindow = popupWindow;
        // The placeholder is added to the list passed in, so the caller's list holds it
        // afterwards. Its null status and mode 0 make bindView hide the state text.
        if (list.size() == 0){
            GatewayInfo info = new GatewayInfo();
            info.setTitle(this.context.getString(R.string.pop_no_gateway));
            info.setId("0000000000000000");
            info.setStatus(null);
            info.setMode(0);
            list.add(info);
        }
    }

    @Override
    public void bindView(ViewHolder holder, final GatewayInfo info) {
        ImageView imgView = (ImageView) holder.getViewById(R.id.item_pop_gateway_icon);
        TextView titleTxt = holder.getTextView(R.id.item_pop_gateway_name_txt);
        TextView stateTxt = holder.getTextView(R.id.item_pop_gateway_name_state_txt);

        LinearLayout llayout = (LinearLayout) holder.getViewById(R.id.item_pop_llayout);
        titleTxt.setText(info.getTitle());
        // Mode 1 is LAN only, mode 2 is remote, and mode 3 is both. For modes 2 and 3, status "1"
        // selects the online text and any other value the offline text. A mode outside 1–3 with a
        // non-null status sets no text, so the row keeps whatever text it had before.
        if (info.getStatus() == null && info.getMode() == 0){
            stateTxt.setVisibility(View.GONE);
        }else{
            stateTxt.setVisibility(View.VISIBLE);
            if (info.getMode() == 1) {
                stateTxt.setText(context.getString(R.string.lan_txt));
            }else if (info.getMode() == 2){
                if (info.getStatus().equals("1")) {
                    stateTxt.setText(context.getString(R.string.remote_online));
                }else{
                    stateTxt.setText(context.getString(R.string.remote_offline));
                }
            }else if (info.getMode() == 3){
                if (info.getStatus().equals("1")){
                    stateTxt.setText(context.getString(R.string.lan_and_online_txt));
                }else{
                    stateTxt.setText(context.getString(R.string.lan_and_offline_txt));
                }

            }

        }
        // The typeface is reset because the row may be recycled from a bold current-gateway row.
        titleTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        if(SdkApplication.instance.getCloudGateways().contains(info)){
            //非授权网关
            titleTxt.setTextColor(context.getResources().getColor(R.color.theme_pager_item_desc_text));
            stateTxt.setTextColor(context.getResources().getColor(R.color.theme_pager_item_desc_text));
            imgView.setImageResource(R.drawable.btn_voice_b);
            // The no-permission text replaces any mode text set above, and the state line is shown
            // even for a row that would otherwise hide it.
            stateTxt.setText(context.getString(R.string.no_power_txt));
            stateTxt.setVisibility(View.VISIBLE);
            llayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, context.getString(R.string.hint_gateway_was_bind), Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            titleTxt.setTextColor(context.getResources().getColor(R.color.theme_pager_item_text));
            imgView.setImageResource(R.drawable.icon_add_gw);
            // The current gateway is matched with equals and drawn bold in the primary color.
            // Every other row gets the normal colors and typeface again.
            if (SdkApplication.instance.currentGateway!=null&&SdkApplication.instance.currentGateway.equals(info)){

                titleTxt.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                stateTxt.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                titleTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
                titleTxt.setTextColor(context.getResources().getColor(R.color.theme_pager_item_text));
                stateTxt.setTextColor(context.getResources().getColor(R.color.theme_pager_item_desc_text));
                titleTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            llayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The placeholder row is recognized only by its title matching the no-gateway
                    // string.
                    if(!info.getTitle().equals(context.getString(R.string.pop_no_gateway))){
                        // Tapping the current gateway reconnects it; tapping any other gateway
                        // makes it the new one.
                        if (SdkApplication.instance.currentGateway!=null&&SdkApplication.instance.currentGateway.equals(info)){
                            MyApplication.connectCurrentGateway(context);
                        }else{
                            MyApplication.changeGateway(context, info);
                        }
                    }
                    // The popup closes on every tap of a non-cloud row, the placeholder included.
                    if(popupWindow!=null)
                        popupWindow.dismiss();
                }
            });

        }
    }



}
