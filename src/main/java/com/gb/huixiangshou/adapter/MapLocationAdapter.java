/*
 * Shows POI results as rows of name and address, with one selected row marked by an icon. A tap on
 * another row is passed to the listener, then the selection moves to that row and every row is
 * redrawn. setDatas swaps in a new list and puts the mark back on the first row.
 */
package com.gb.huixiangshou.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.gb.huixiangshou.R;

import java.util.ArrayList;
import java.util.List;

public class MapLocationAdapter extends RecyclerView.Adapter<MapLocationAdapter.MapPoiHolder> {
    /**
     * Starts empty so getItemCount returns 0 before any search results arrive.
     */
    private List<PoiInfo> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the row that shows the icon; 0 means the first row of each new list is marked.
     */
    private int selectPosition = 0;

    public void setDatas(List<PoiInfo> datas) {
        // Clears the old list, then holds the caller's list by reference rather than copying its
        // items.
        this.datas.clear();
        selectPosition = 0;
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MapPoiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_location,parent,false);
        return new MapPoiHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MapPoiHolder holder, int position) {
        // Reads the holder's current adapter position rather than the position argument. The click
        // handler below uses the same position, so both agree.
        final PoiInfo info = datas.get(holder.getAdapterPosition());
        if (selectPosition == holder.getAdapterPosition()) {
            holder.img_item_poi_select.setVisibility(View.VISIBLE);
        } else {
            holder.img_item_poi_select.setVisibility(View.GONE);
        }

        holder.tv_item_poi_name.setText(info.name);
        holder.tv_item_poi_address.setText(info.address);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the already selected row does nothing. Otherwise the listener receives
                // the POI first, then the full refresh hides the old icon and shows the new one.
                if (holder.getAdapterPosition() != selectPosition) {
                    onItemClickListener.onItemClick(datas.get(holder.getAdapterPosition()));
                    selectPosition = holder.getAdapterPosition();
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MapPoiHolder extends RecyclerView.ViewHolder{
        TextView tv_item_poi_name,tv_item_poi_address;
        ImageView img_item_poi_select;
        public MapPoiHolder(View itemView) {
            super(itemView);
            tv_item_poi_name = itemView.findViewById(R.id.tv_item_poi_name);
            tv_item_poi_address = itemView.findViewById(R.id.tv_item_poi_address);
            img_item_poi_select = itemView.findViewById(R.id.img_item_poi_select);
        }
    }


    /**
     * Receives the PoiInfo of the tapped row; the activity uses its location to move the map.
     */
    public interface OnItemClickListener{
        void onItemClick(PoiInfo info);
    }

}
