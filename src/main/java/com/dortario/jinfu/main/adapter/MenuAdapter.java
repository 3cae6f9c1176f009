package com.dortario.jinfu.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortario.jinfu.R;
import com.dortario.jinfu.common.bean.UserPermission;

import java.util.ArrayList;

/**
 * Adapts a list of menu permissions to rows built from a caller-supplied layout. getView reuses
 * recycled rows through a ViewHolder stored in each row's tag. It fills the title and hint text,
 * then picks a logo and background gradient from the permission's value key. The list is generic,
 * but getView casts each item to UserPermission, so every item must be one.
 */
public class MenuAdapter<T> extends BaseAdapter {
    private Context context;
    private int layoutId;
    private ArrayList<T> items;

    LayoutInflater inflater ;

    public MenuAdapter(Context context, int layoutId, ArrayList<T> items) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position in that case.
        return items!=null?items.size():0;
    }

    @Override
    public Object getItem(int position) {
        return items!=null?items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0. Positions, not ids, tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound only when there is no recycled view. Otherwise the
        // holder saved in the tag on first inflation is reused, which avoids repeated view
        // lookups.
        if (convertView == null) {
            inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutId,null,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // This cast throws ClassCastException if the list holds anything other than
        // UserPermission.
        UserPermission permission = (UserPermission)items.get(position);
        holder.mainTitle.setText(permission.getValue().getName());
        holder.secondaryTitle.setText(permission.number_hint);

        // The five value keys interview, report, contract, loan_list and video each choose a logo
        // and a gradient. Any other value sets neither background in this method.
        if("interview".equals(permission.getValue().getValue())){
            holder.blockLogo.setBackgroundResource(R.mipmap.ffsign);
            holder.rootView.setBackgroundResource(R.drawable.block_line_gradient_yellow);
        }else if("report".equals(permission.getValue().getValue())){
            holder.blockLogo.setBackgroundResource(R.mipmap.report);
            holder.rootView.setBackgroundResource(R.drawable.block_line_gradient_red);
        }else if("contract".equals(permission.getValue().getValue())){
            holder.blockLogo.setBackgroundResource(R.mipmap.contract);
            holder.rootView.setBackgroundResource(R.drawable.block_line_gradient_green);
        }else if("loan_list".equals(permission.getValue().getValue())){
            holder.blockLogo.setBackgroundResource(R.mipmap.icon_into_piece);
            holder.rootView.setBackgroundResource(R.drawable.block_line_gradient_purple);
        }else if("video".equals(permission.getValue().getValue())) {
            holder.blockLogo.setBackgroundResource(R.mipmap.videos);
            holder.rootView.setBackgroundResource(R.drawable.block_line_gradient_blue);
        }

        return convertView;
    }

    /**
     * The binding class for this holder assigns its package-private fields, and the holder's
     * constructor triggers that binding.
     */
    class ViewHolder{
        @BindView(R.id.main_title)
        TextView mainTitle;
        @BindView(R.id.secondary_title)
        TextView secondaryTitle;
        @BindView(R.id.block_logo)
        ImageView blockLogo;
        @BindView(R.id.root_view)
        RelativeLayout rootView;

        public ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
}
