/*
 * Shows data items as rows in a RecyclerView, where each row is a GridLayout filled with item
 * views from subclass-supplied holders. refresh() cancels any running load, clears the rows and
 * starts a background task that reads each item's info through the abstract hooks. The task asks a
 * LayoutStrategy to arrange the items into rows, then stores them by index on the main thread and
 * notifies the RecyclerView. onBindViewHolder rebuilds a row's GridLayout, placing and sizing each
 * item view from its spans and the config's cell size and spacing, and tags it so clicks report
 * the item's position. applyConfig should come before refresh, since the strategy is picked once
 * from whatever config is current.
 */
package com.ralbetec.jalnoren.eshop.widget.gridview.core

import android.annotation.SuppressLint
import android.database.CursorIndexOutOfBoundsException
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.GridLayout

import androidx.recyclerview.widget.RecyclerView

import com.ralbetec.jalnoren.eshop.utils.UIUtils
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.GridConfig
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.Item
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.ItemInfo
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.OnItemClickListener
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.Row
import com.ralbetec.jalnoren.eshop.widget.gridview.pool.ViewPool

abstract class BaseAdapter : RecyclerView.Adapter<BaseAdapter.GridViewHolder>(), View.OnClickListener, View.OnLongClickListener {

    companion object {
        private const val TAG = "BaseAdapter"
    }

    /**
     * Null until applyConfig; until then getConfig returns a new default GridConfig on every call.
     */
    private var config: GridConfig? = null
    private var itemListener: OnItemClickListener? = null
    /**
     * Kept so refresh can cancel the previous load before starting another.
     */
    private var loadTask: LoadItemsTask? = null

    /**
     * Keys run 0 to n-1 because onPostExecute appends at getItemCount(), so the map size equals
     * the adapter count.
     */
    private val items: MutableMap<Int, Row> = HashMap()
    /**
     * One pool per view type string, created on first use in onBindViewHolder.
     */
    private var viewPools: MutableMap<String, ViewPool<BaseViewHolder>> = LinkedHashMap()

    /**
     * Chosen from config.isGrid on the first getLayoutStrategy call and reused after that, even if
     * the config changes.
     */
    private var layoutStrategy: LayoutStrategy? = null

    fun setItemListener(action: OnItemClickListener) {
        this.itemListener = action
    }

    fun getConfig(): GridConfig {
        return if (this.config != null) {
            this.config!!
        } else {
            GridConfig()
        }
    }

    /**
     * Counts rows, not data items.
     */
    override fun getItemCount(): Int = items.size

    public fun applyConfig(config: GridConfig, container: View) {
        this.config = config
        //设置总高度
        UIUtils.setViewHeight(container, calcHeight(config.rowCount))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
        Log.d("BaseAdapter", "onCreateViewHolder()")

        // Every row holder is an empty GridLayout; its contents are built in onBindViewHolder.
        val container = GridLayout(parent.context)
        return GridViewHolder(container)
    }

    /**
     * 配置gridLayout，使其自适应最大宽高
     */
    private fun configureGridLayout(
        columns: Int,
        rows: Int,
        container: GridLayout
    ): GridLayout {
        // A recycled holder still contains the previous row's views: their holders go back to
        // their pools and it is emptied first.
        for (i in 0 until container.childCount) {
            (container.getChildAt(i).tag as? ViewState)?.let { viewPools[it.viewType]?.give(it.viewHolder) }
        }
        container.removeAllViews()
        container.clipChildren = false
        container.clipToPadding = false

        val layoutParams: AbsListView.LayoutParams =
            AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.MATCH_PARENT)
        container.layoutParams = layoutParams
        container.columnCount = columns
        container.rowCount = rows
        container.useDefaultMargins = false
        UIUtils.setViewWidthAndHeight(container, calcWidth(columns), calcHeight(rows))
        return container
    }

    override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
        Log.d("BaseAdapter", "onBindViewHolder($position)")
        // An unknown position leaves the holder as it is.
        val row = items[position] ?: return
        // Works on a copy so draining it leaves the row's own list untouched.
        val items = ArrayList<Item>(row.getItems())
        val container = configureGridLayout(row.columns, row.rows, holder.getGridLayout())
        while (items.isNotEmpty()) {
            try {
                val item = items.first()
                items.remove(item)
                // The item is removed before this continue, so items without a layout are skipped
                // without looping forever.
                val layout = item.layout ?: continue
                val itemPosition = item.position
                val viewType = getViewType(itemPosition)
                if (!viewPools.containsKey(viewType)) {
                    viewPools[viewType] = ViewPool()
                }
                val viewPool = viewPools[viewType]
                // Reuses a pooled holder for this view type, or asks the subclass to create one;
                // it stays out of the pool until this row is bound again.
                val viewHolder = viewPool?.take() ?: createItemViewHolder(holder.getGridLayout(), itemPosition)
                bindItemViewHolder(holder.getGridLayout(), viewHolder, itemPosition)
                val view = viewHolder.itemView
                val params = GridLayout.LayoutParams(
                    GridLayout.spec(layout.rowStart, layout.rowSize),
                    GridLayout.spec(layout.columnStart, layout.columnSize)
                )
                // Spacing is added only on the right and bottom sides that the item layout flags.
                params.setMargins(
                    0, 0, if (layout.marginRight) getConfig().spacing else 0, if (layout.marginBottom) getConfig().spacing else 0
                )
                view.layoutParams = params
                // Item width and height are in cells: width 2 with cellWidth 100 and spacing 10
                // gives 210 pixels.
                UIUtils.setViewWidthAndHeight(view, calcWidth(item.info.width), calcHeight(item.info.height))
                // Read back by onClick and onLongClick to find the item's data position.
                view.tag = ViewState(viewType, item, viewHolder)
                view.setOnClickListener(this)
                view.setOnLongClickListener(this)
                // addView throws for a view that still has a parent.
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeView(view)
                }
                container.addView(view)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onClick(v: View) {
        if (itemListener == null) return
        val viewState: ViewState = v.tag as ViewState
        // Reports the item's data position, not the adapter row position.
        itemListener?.onItemClick(viewState.item.position, v)
    }

    override fun onLongClick(v: View): Boolean {
        // Without a listener the long press is not consumed.
        itemListener ?: return false
        val viewState: ViewState = v.tag as ViewState
        return itemListener?.onItemLongClick(viewState.item.position, v) ?: false
    }

    fun calcHeight(rowCount: Int): Int {
        // n cells plus n-1 gaps: 2 rows with cellHeight 80 and spacing 8 give 168.
        return rowCount * getConfig().cellHeight + (rowCount - 1) * getConfig().spacing
    }

    fun calcWidth(columns: Int): Int {
        return columns * getConfig().cellWidth + (columns - 1) * getConfig().spacing
    }

    private inner class LoadItemsTask : AsyncTask<Void, Void, List<Row>>() {
        /**
         * Runs off the main thread, so the subclass's getDataCount and getItemInfo are called from
         * a background thread.
         */
        override fun doInBackground(vararg params: Void): List<Row> {
            val list = mutableListOf<Item>()
            val count = getDataCount()
            for (i in 0 until count) {
                val info: ItemInfo
                try {
                    info = getItemInfo(i)
                    list.add(Item(i, info))
                } catch (e: CursorIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
            // prepare is called before arrange on every load, with the config's needsRelayout
            // flag.
            getLayoutStrategy().prepare(getConfig().needsRelayout)
            return getLayoutStrategy().arrange(list, getConfig().rowCount)
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onPostExecute(rows: List<Row>) {
            rows.forEach {
                items[getItemCount()] = it
            }
            notifyDataSetChanged()
        }
    }

    fun refresh() {
        // Cancelling stops the stale task from delivering its rows, since AsyncTask skips
        // onPostExecute for a cancelled task.
        if (loadTask != null && !loadTask!!.isCancelled) loadTask?.cancel(true)
        items.clear()
        loadTask = LoadItemsTask()
        // The serial executor makes loads run one at a time, in order.
        loadTask?.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
    }

    private fun getLayoutStrategy(): LayoutStrategy {
        if (layoutStrategy == null) {
            layoutStrategy = if (getConfig().isGrid) {
                LayoutStrategy.GridStrategy()
            } else {
                LayoutStrategy.ListStrategy()
            }
        }

        return layoutStrategy ?: LayoutStrategy.GridStrategy()
    }

    protected abstract fun getDataCount(): Int
    protected abstract fun getItemInfo(position: Int): ItemInfo
    protected abstract fun createItemViewHolder(container: ViewGroup, position: Int): BaseViewHolder
    protected abstract fun bindItemViewHolder(container: ViewGroup, holder: BaseViewHolder, position: Int)
    /**
     * The returned string keys the view pools, so holders are shared only within a type.
     */
    protected abstract fun getViewType(position: Int): String
    /**
     * 条目ViewHolder基类
     */
    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * 作为tag绑定到条目视图上的状态
     */
    inner class ViewState(val viewType: String, val item: Item, val viewHolder: BaseViewHolder)

    /**
     * 自定义ViewHolder
     */
    class GridViewHolder(itemView: GridLayout) : RecyclerView.ViewHolder(itemView) {

        public fun getGridLayout(): GridLayout {
            // The cast holds because onCreateViewHolder only ever builds GridLayouts.
            return itemView as GridLayout
        }
    }
}
