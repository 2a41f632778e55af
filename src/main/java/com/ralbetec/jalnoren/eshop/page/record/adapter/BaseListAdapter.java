/*
 * Generic RecyclerView adapter base that keeps a list of items, inflates one fixed layout for
 * every row and passes each row with its item to a subclass's convert. Click listeners are
 * attached when a holder is created, so they must be set before rows are first laid out; holders
 * created earlier keep the listener that was present then. The add, remove, clear and replace
 * methods change the list and then send the matching change notification.
 */
package com.ralbetec.jalnoren.eshop.page.record.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public List<T> data;
    public Resources resources;
    public Context context;
    public OnItemClickListener itemClickListener;
    public OnChildClickListener childClickListener;
    public int layoutId;


    public interface OnChildClickListener<S> {
        void onChildClick(S item, int position);
    }


    /**
     * 设置子条目点击监听事件
     */
    public void setChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public BaseListAdapter(int layoutResId) {
        this(layoutResId, new ArrayList<>());
    }

    public BaseListAdapter(int layoutResId, List<T> data) {
        // A null list is replaced by an empty one; a layout id of 0 leaves layoutId at its default
        // of 0.
        this.data = (data == null) ? new ArrayList<>() : data;
        if (layoutResId != 0) {
            this.layoutId = layoutResId;
        }
    }

    /**
     * 执行子类的convert方法 重写了onBindViewHolder 相当于子类就不用 bindView 了
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        convert(holder, data.get(position));
    }


    public abstract void convert(BaseViewHolder helper, T item);


    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * 创建 ViewHolder
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and resources are refreshed from the parent on every holder creation, so
        // subclasses can read them in convert.
        context = parent.getContext();
        resources = context.getResources();
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        final BaseViewHolder viewHolder = new BaseViewHolder(itemView);
        if (itemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(viewHolder.getLayoutPosition());
                }
            });
        }

        // Both listeners go on the same item view, which holds a single click listener, so when
        // both are set the child listener, registered second, is the one that runs.
        if (childClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getItem returns null if the holder is no longer laid out and its position
                    // comes back as -1.
                    childClickListener.onChildClick(getItem(viewHolder.getLayoutPosition()), viewHolder.getLayoutPosition());
                }
            });
        }
        return viewHolder;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // setData accepts null, so a null list reports zero rows here.
        return data == null ? 0 : data.size();
    }

    public void addItem(T item, int position) {
        // Position must lie in 0..size; inserting at size appends a new last row.
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public T getItem(int position) {
        try {
            // A failed lookup, such as position -1 or size, yields null instead of throwing.
            return data.get(position);
        } catch (Exception e) {
            return null;
        }
    }

}
