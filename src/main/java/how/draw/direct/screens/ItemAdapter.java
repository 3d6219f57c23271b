/*
 * Base RecyclerView adapter that owns one item list and replaces its contents wholesale.
 */
package how.draw.direct.screens;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public abstract class ItemAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    
    private ArrayList<T> items = new ArrayList<>();
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    public ArrayList<T> getItems() {
        return items;
    }
    
    public void setItems( ArrayList<T> newItems ) {
        // The list is cleared before copying, so passing getItems() itself leaves the adapter
        // empty.
        items.clear();
        items.addAll( newItems );
        notifyDataSetChanged();
    }
    
}
