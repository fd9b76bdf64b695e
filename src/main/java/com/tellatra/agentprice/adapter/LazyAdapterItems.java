/*
 * Shows a list of saved products as rows. Each row gets its title, price with currency, rating
 * with feedback score, product id, a Picasso-loaded photo, a liked heart and a price-direction
 * arrow. The adapter keeps the caller's List<MyProducts> by reference, and getCount and getView
 * read it on every call.
 */
package com.tellatra.agentprice.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tellatra.agentprice.R;
import com.tellatra.agentprice.model.MyProducts;
import com.tellatra.agentprice.utils.MyTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LazyAdapterItems extends BaseAdapter {

    private static final String LOG_TAG = "LOG_TAG";
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater = null;
    /**
     * The caller's list, not a copy. Changes show up only when the ListView asks again, for
     * example after notifyDataSetChanged.
     */
    private List<MyProducts> dataHistory;


    public LazyAdapterItems(Activity a, List<MyProducts> dataHistory) {
        Log.d(LOG_TAG, "- LazyAdapterItems - LazyAdapterItems -");
        activity = a;
        this.dataHistory = dataHistory;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dataHistory.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the MyProducts at that position, so callers must index
        // dataHistory themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled row keeps the previous product's views. That is why every visible field below
        // is set on each call, including both branches of the heart.
        if (convertView == null)
            vi = inflater.inflate(R.layout.list_row_item, null);

        TextView productId= (TextView) vi.findViewById(R.id.productId);

        TextView nameCategory = (TextView) vi.findViewById(R.id.name_category);
        TextView cashback = (TextView) vi.findViewById(R.id.cashback);
        TextView countClicks = (TextView) vi.findViewById(R.id.count_clicks);

        TextView name = (TextView) vi.findViewById(R.id.name);
        TextView countBuys = (TextView) vi.findViewById(R.id.count_buys);
        TextView price = (TextView)vi.findViewById(R.id.price);
        TextView rating = (TextView)vi.findViewById(R.id.rating);



        ImageView photo = (ImageView)vi.findViewById(R.id.photo);
        ImageView imageView_Heart = (ImageView)vi.findViewById(R.id.imageView_Heart);
        ImageView arrow_price= (ImageView) vi.findViewById(R.id.arrow_price);

        MyProducts items=dataHistory.get(position);
        String probel =" ";
        // The image link is passed through MyTextUtils.getURLEncoder before Picasso loads it.
        String productImageLinkEncode =  MyTextUtils.getURLEncoder(items.productImageLink);

        // Unlike LazyAdapterProduct, the title goes through MyTextUtils.getCutString before
        // display.
        String productTitleCut = MyTextUtils.getCutString(items.productTitle);

        name.setText(productTitleCut);

        String currency = items.currency;
        String productPrice = items.productPrice;
        // Example: price "99.5" and currency "USD" give " 99.5 USD".
        productPrice = probel + productPrice + probel + currency;
        price.setText(productPrice);
        String rating_feedbackScore;

        String feedbackScore =items.feedbackScore;
        String ratingg = items.productRating;

        // Example: rating "4.8" with feedback "120" gives " 4.8  - 120". A blank or all-space
        // rating ignores the feedback and shows " - 0".
        if(ratingg.trim().length() != 0) {
            rating_feedbackScore = probel + ratingg + probel + probel + "-" + probel + feedbackScore;
        } else {
            rating_feedbackScore = probel + "- 0";
        }
        rating.setText(rating_feedbackScore);

        productId.setText(items.productId);

            // Picasso shows the placeholder while loading and on failure, and scales to 120x120
            // pixels. Calling into() on a recycled ImageView replaces that view's earlier request.
            Picasso.with(activity)
                    .load(productImageLinkEncode)
                    .placeholder(R.drawable.placeholder_300x300)
                    .error(R.drawable.placeholder_300x300)
                    .resize(120, 120)
                    .into(photo);
        // Only the value 1 counts as liked, and any other value shows the grey heart.
        if(items.liked == 1){
            imageView_Heart.setImageResource(R.drawable.heart_red_18x18);
        } else {
            imageView_Heart.setImageResource(R.drawable.heart_gre_18x18);
        }


        // 1 - price went down, 2 - price went up
        String strPriceUpDn = items.positiveFeedback;
        // The field must be blank or an integer, because parseInt throws on other text. A blank
        // value or any code other than 1 or 2 shows no arrow.
        arrow_price.setImageDrawable(null);
        if(strPriceUpDn.trim().length() != 0){

            int priceUpDn = Integer.parseInt(strPriceUpDn);

            if (priceUpDn == 1) {
                arrow_price.setImageResource(R.drawable.arrow_grin_18x18);
            }

            if (priceUpDn == 2) {
                arrow_price.setImageResource(R.drawable.arrow_red_18x18);
            }
        }

        return vi;
    }

}
