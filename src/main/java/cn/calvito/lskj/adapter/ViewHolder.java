/*
 * Caches the child views of one inflated row so later lookups by id skip findViewById. get()
 * either inflates a new layout, whose root view carries the holder as its tag, or pulls the holder
 * back out of a recycled convertView, which therefore must have come from this class. Each typed
 * getter checks the SparseArray first and fills it on a miss.
 */
package cn.calvito.lskj.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
   /**
    * Child views keyed by id. A null from findViewById is stored too, but get() treats null as a
    * miss, so that id is looked up again next time.
    */
   private SparseArray<View> views;
   private int position;
   private View rootView;

   public ViewHolder(Context context, ViewGroup parent, int layoutId,
                     int position) {
       this.views = new SparseArray<View>();
       // Inflating with attachToRoot false applies the parent's layout params without adding the
       // view to the parent, leaving the list to add it.
       rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
       rootView.setTag(this);

   }

   /**
    *
    * 拿到一个ViewHolder对象
    */
   public static ViewHolder get(Context context, View convertView,
                                ViewGroup parent, int layoutId, int position) {
       if (convertView == null) {
           return new ViewHolder(context, parent, layoutId, position);

       } else {

           ViewHolder holder = (ViewHolder) convertView.getTag();
           // Only the position changes on reuse; cached child views stay valid because the root
           // view is the same.
           holder.position = position;
           return holder;

       }


   }

   public View getRootView() {

       return rootView;

   }

   /**
    *
    * 通过viewId获取控件
    */

   public Button getButton(int viewId) {
       View view = views.get(viewId);
       if (view == null) {
           view = rootView.findViewById(viewId);
           views.put(viewId, view);
       }

       // The cast is not checked against the id, so an id that names another view type throws
       // ClassCastException here.
       return (Button) view;

   }
    public CheckBox getCheckBox(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }

        return (CheckBox) view;

    }
    public ImageView getImageView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }

        return (ImageView) view;

    }
   public  TextView getTextView(int viewId) {
       View view = views.get(viewId);
       if (view == null) {
           view = rootView.findViewById(viewId);
           views.put(viewId, view);
       }

       return (TextView) view;

   }

       /**
        *
        * 通过viewId获取控件
        */
       @SuppressWarnings("unchecked")
       public <T extends View> T getViewById(int viewId) {

           View view = views.get(viewId);

           if (view == null) {

               view = rootView.findViewById(viewId);

               views.put(viewId, view);

           }

           // The generic cast is erased, so a type mismatch shows up as ClassCastException at the
           // caller's assignment instead of here.
           return (T) view;

       }
}
