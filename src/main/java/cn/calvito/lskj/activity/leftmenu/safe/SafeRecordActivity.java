/*
 * Shows stored alarm records from the greenDAO SecurityRecordBean table and lets the user filter
 * them, delete one or clear them all. initData loads every record ordered by id into the cached
 * records list and sets a fresh adapter. Each delete path calls initData again to reload. Typing
 * in the search box queries the table with a LIKE match on the message type, or falls back to the
 * cached list when the box is empty.
 */
package cn.calvito.lskj.activity.leftmenu.safe;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calvito.lskj.MyApplication;
import cn.calvito.lskj.base.SecurityRecordBean;
import cn.calvito.lskj.adapter.BaseListAdapter;
import cn.calvito.lskj.adapter.ViewHolder;
import cn.calvito.lskj.gen.SecurityRecordBeanDao;

import com.calvito.lskj_base.base.BaseAppCompatActivity;
import com.calvito.lskj_base.helper.ToastUtils;
import com.mnclighting.smart.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class SafeRecordActivity extends BaseAppCompatActivity {
    private ListView listView;
    private EditText queryEdit;
    private SecurityRecordBeanDao dao;
    private List<SecurityRecordBean> records;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_safe_record;
    }

    @Override
    protected void initView() {
        initByBaseToolbar(getString(R.string.alarm_record));
        listView = (ListView) mRootView.findViewById(R.id.lv_safe_security_record);
        queryEdit = (EditText) findViewById(R.id.et_query_record);
        initData();
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = queryEdit.getText().toString();
                //无输入，显示全部
                if (text.equals("")) {
                    listView.setAdapter(new RecordAdapter(SafeRecordActivity.this, records));
                } else {
                    //数据查询
                    QueryBuilder<SecurityRecordBean> qb = dao.queryBuilder();
                    // Substring match on the message type: typing "smo" searches for "%smo%". No
                    // explicit order is set here, unlike in initData.
                    qb.where(SecurityRecordBeanDao.Properties.MessageType.like("%" + text + "%"));
                    List<SecurityRecordBean> list = qb.list();
                    listView.setAdapter(new RecordAdapter(SafeRecordActivity.this, list));
                }
            }
        });
    }

    /**
     * Called at start and after every delete. It rebuilds the adapter, so the full list shows
     * again even when text is still in the search box.
     */
    private void initData() {
        dao = MyApplication.getApp().getDaoSession().getSecurityRecordBeanDao();
        QueryBuilder<SecurityRecordBean> qb = dao.queryBuilder();
        qb.orderAsc(SecurityRecordBeanDao.Properties.Id);
        records = qb.list();
        listView.setAdapter(new RecordAdapter(this, records));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_safe_record, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_safe_record_clear) {
            // An empty list, whether the table is empty or the current filter matches nothing,
            // shows a toast and consumes the item without opening the dialog.
            if (listView.getAdapter().getCount() <= 0) {
                ToastUtils.showToast(getString(R.string.safe_no_data_to_del));
                return true;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.hint_title);
            builder.setMessage(R.string.safe_hint_del_desc);
            // The negative button, labelled safe_go_on, performs the wipe; the positive button
            // only dismisses the dialog.
            builder.setNegativeButton(R.string.safe_go_on, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dao != null) {
                        dao.deleteAll();
                        initData();
                    }
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("cancle", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    class RecordAdapter extends BaseListAdapter<SecurityRecordBean> {

        public RecordAdapter(Context context, List<SecurityRecordBean> list) {
            super(context, list, R.layout.item_security_record);
        }

        @Override
        public void bindView(ViewHolder helper, final SecurityRecordBean item) {

            //获取到当前列表项的索引
            final int index = items.indexOf(item);
            // The position comes from looking the item up in the adapter's inherited items list,
            // and the number shown is 1-based: the third record shows "3".
            helper.getTextView(R.id.tv_id).setText((index + 1) + "");
            TextView txtMessage = helper.getTextView(R.id.tv_security_record_message);
            txtMessage.setText(item.getMessageType());

            final long alarmAt = item.getAlarmDate();
            Date date = new Date(alarmAt);
            //时间具体显示
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A new formatter is made for each row and uses the device's default time zone.
            // alarmDate is read as epoch milliseconds.
            String alarmTime = format.format(date);
            helper.getTextView(R.id.tv_security_other).setText(getString(R.string.safe_time_txt) + alarmTime);
            Button deleteButton = helper.getButton(R.id.btn_safe_record_delete);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dao != null) {
                        // Deletes only this entity, then reloads the full list through initData.
                        dao.delete(item);
                        initData();
                    }
                }
            });
            ImageView imageview = (ImageView) helper.getViewById(R.id.imageView4);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageview.getLayoutParams();
            // The first row gets a 70 px top margin and the last row a 70 px bottom margin. With a
            // single record both apply. Middle rows are set to 0 so that recycled views lose
            // margins left from earlier rows.
            layoutParams.topMargin = index == 0 ? 70 : 0;
            layoutParams.bottomMargin = index == items.size() - 1 ? 70 : 0;
            imageview.setLayoutParams(layoutParams);
        }
    }
}
