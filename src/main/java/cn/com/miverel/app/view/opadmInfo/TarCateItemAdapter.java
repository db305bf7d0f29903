/*
 * Renders the mixed list of TarCateItemActivity: rows whose level is 1 show a category description
 * and amount, and any other row shows an order item's description, amount, unit price, quantity
 * and note. The list is held by reference, so the activity's insertions and removals appear after
 * it calls notifyDataSetChanged. getView picks the layout for each row from the item's level and
 * fills a fresh view through one of two holder types.
 */
package cn.com.miverel.app.view.opadmInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.miverel.app.R;
import cn.com.miverel.app.entity.TarCateItem;
import com.galvoro.app.entity.TarOrdItem;

import java.util.List;

/**
 * 费用项目类别列表适配器
 * 包括第一层列表数据和第二层列表数据
 * 若是第一层列表数据，则使用类CategoryHolder进行加载
 * 若是第二层列表数据，则使用类OrderItemHolder进行加载
 * @ClassName: TarCateItemAdapter
 */
public class TarCateItemAdapter extends BaseAdapter {

    /**
     * Shared scratch references, reassigned each time a row of their type is bound.
     */
    CategoryHolder categoryHolder = null;
    OrderItemHolder orderItemHolder = null;

    private LayoutInflater inflater = null;

    private Context context;
    private List<TarCateItem> list;

    public TarCateItemAdapter(Context context, List<TarCateItem> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the activity inserts or removes
        // second-level rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched from the context on each call and kept in the field, where both
        // create methods read it.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TarCateItem item = list.get(position);

        if(item.getLevel() == 1){ //若是第一层，则加载以下视图
        	// Null is passed in place of convertView, so each call inflates a new row, and a
        	// recycled row of the other layout never reaches the holder cast below.
        	return creatFirstLevelView(null, item);
        } else { //若是第二层，则加载以下视图
        	return creatSecondLevelView(null, item);
        }
    }

    /**
     * 初始化第一层的列表项
     */
    private View creatFirstLevelView(View convertView, TarCateItem item) {

        if (convertView == null) {
            categoryHolder = new CategoryHolder();
            convertView = inflater.inflate(R.layout.list_tarcateitem_item, null);
            categoryHolder.tv_cateItemDesc = (TextView) convertView.findViewById(R.id.tv_cateItemDesc);//费用项目分类描述
            categoryHolder.tv_cateAmt = (TextView) convertView.findViewById(R.id.tv_cateAmt);//费用项目分类金额
            convertView.setTag(categoryHolder);
        } else {
            categoryHolder = (CategoryHolder) convertView.getTag();
        }
        
        categoryHolder.tv_cateAmt.setText(item.cateAmt);//费用项目分类金额
        categoryHolder.tv_cateItemDesc.setText(item.cateItemDesc);//费用项目分类描述
        return convertView;
    }
    
    /**
     * 初始化第二层的列表项
     */
    private View creatSecondLevelView(View convertView, TarCateItem item){

        if (convertView == null) {
            orderItemHolder = new OrderItemHolder();
            convertView = inflater.inflate(R.layout.list_tarorditem_item, null);
            orderItemHolder.tv_arcDesc = (TextView) convertView.findViewById(R.id.tv_arcDesc);//费用项目描述
            orderItemHolder.tv_ordAmt = (TextView) convertView.findViewById(R.id.tv_ordAmt);//费用项目金额
            orderItemHolder.tv_ordPrice = (TextView) convertView.findViewById(R.id.tv_ordPrice);//费用项目单价
            orderItemHolder.tv_ordQty = (TextView) convertView.findViewById(R.id.tv_ordQty);//费用项目数量
            orderItemHolder.tv_ordNote = (TextView) convertView.findViewById(R.id.tv_ordNote);//费用项目备注
            convertView.setTag(orderItemHolder);
        } else {
            orderItemHolder = (OrderItemHolder) convertView.getTag();
        }
        
        // Second-level rows carry their data in the wrapped TarOrdItem set by the activity's
        // parseToTarCateItem; the wrapper's own category fields are not read here.
        TarOrdItem tarOrdItem = item.getTarOrdItem();
        
        orderItemHolder.tv_arcDesc.setText(tarOrdItem.arcDesc);//费用项目描述
        orderItemHolder.tv_ordAmt.setText(tarOrdItem.ordAmt); //费用项目金额
        orderItemHolder.tv_ordPrice.setText(tarOrdItem.ordPrice); //费用项目单价
        orderItemHolder.tv_ordQty.setText(tarOrdItem.ordQty);//费用项目数量
        orderItemHolder.tv_ordNote.setText(tarOrdItem.ordNote); //费用项目备注
        return convertView;
    }
    
    /**
     * 以下是用于加载第一层列表的对象
     */
	public static class CategoryHolder
	{
		TextView tv_cateItemDesc;
		TextView tv_cateAmt;
	}
	
    /**
     * 以下是用于加载第二层列表的对象
     */
	public static class OrderItemHolder
	{
		TextView tv_arcDesc;
		TextView tv_ordAmt;
		TextView tv_ordPrice;
		TextView tv_ordQty;
		TextView tv_ordNote;
	}
}
