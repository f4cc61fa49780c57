/*
 * Backs a list view with AppInfo rows, each showing the app's name, its icon and a checkbox image
 * drawn from its enabled flag. getView reuses recycled rows through a ViewHolder kept in the row's
 * tag, so the child views are looked up only when a row is first inflated. getCount, getItem and
 * getView all read the list given to the constructor.
 */
package com.seltaza.flashalert.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaza.flashalert.R;
import com.seltaza.flashalert.model.AppInfo;

import java.util.List;

public class AppListAdapter extends ArrayAdapter<AppInfo> {

    /*
    * this adapter is responsible for returning a list installed apps with icon and name
    * */

    public AppListAdapter(Context context, int id, List<AppInfo> objects) {
        // The same list reference goes to the superclass and to apps, which the overridden methods
        // below read.
        super(context, id, objects);
        this.apps = objects;
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Holds a row's child views so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder{
        TextView name;
        ImageView icon;
        ImageView checkBox;
    }

    private Context context;
    private PackageManager packageManager;

    private List<AppInfo> apps;

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view draws nothing.
        return apps != null ? apps.size() : 0;
    }

    @Override
    public AppInfo getItem(int position) {
        // A null list yields null, while a position outside the list throws from List.get.
        return apps != null ? apps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {

        ViewHolder viewHolder;

        // A recycled row already carries its ViewHolder as its tag from an earlier inflation.
        if(rowView != null){
            viewHolder = (ViewHolder) rowView.getTag();
        }else{
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.row_app_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.name = rowView.findViewById(R.id.row_app_layout_tv_name);
            viewHolder.icon = rowView.findViewById(R.id.row_app_layout_iv_icon);
            viewHolder.checkBox = rowView.findViewById(R.id.row_app_layout_iv_cb);
            rowView.setTag(viewHolder);
        }

        // getView is only asked for positions below getCount, so apps is non-null here.
        AppInfo app = apps.get(position);
        viewHolder.name.setText(app.getName());
        viewHolder.icon.setImageDrawable(app.getIcon());
        // Both branches set an image, so a recycled row never keeps the previous app's checkbox
        // state.
        if(app.isEnabled()) {
            viewHolder.checkBox.setImageResource(R.drawable.ic_check_box_white_24dp);
        }else{
            viewHolder.checkBox.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
        }

        // The tint runs after the image is set, so it multiplies the light_icon_2 color onto the
        // drawable now shown.
        viewHolder.checkBox.getDrawable().setColorFilter(
                ContextCompat.getColor(context, R.color.light_icon_2), PorterDuff.Mode.MULTIPLY);

        return rowView;
    }


}
