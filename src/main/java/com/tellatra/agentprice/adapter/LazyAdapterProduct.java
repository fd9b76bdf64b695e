/*
 * Shows products as rows of a product layout with title, price with currency, rating with feedback
 * score, product id and a Picasso-loaded photo. It follows the same steps as LazyAdapterItems but
 * shows the title uncut, never checks for a blank rating, and has no heart or price arrow.
 * getCount and getView read the caller's list on every call.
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

public class LazyAdapterProduct extends BaseAdapter {

    private static final String LOG_TAG = "LOG_TAG";
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater = null;
    private List<MyProducts> dataHistory;

    public LazyAdapterProduct(Activity a, List<MyProducts> dataHistory) {
        Log.d(LOG_TAG, "- LazyAdapterProduct - LazyAdapterProduct -");
        activity = a;
        this.dataHistory = dataHistory;

        // Logs the whole list, which calls MyProducts.toString on every element.
        Log.d(LOG_TAG, "LazyAdapterProduct - LazyAdapterProduct - dataHistory = "+ dataHistory.toString());

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dataHistory.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the MyProducts, so callers must index dataHistory themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            // Only a fresh row is inflated. A recycled one keeps its old contents until every
            // field below is set again.
            vi = inflater.inflate(R.layout.list_row5_product, null);
        }

        TextView productId= (TextView) vi.findViewById(R.id.productId);

        TextView nameCategory = (TextView) vi.findViewById(R.id.name_category);
        TextView cashback = (TextView) vi.findViewById(R.id.cashback);
        TextView countClicks = (TextView) vi.findViewById(R.id.count_clicks);

        TextView name = (TextView) vi.findViewById(R.id.name);
        TextView countBuys = (TextView) vi.findViewById(R.id.count_buys);
        TextView price = (TextView)vi.findViewById(R.id.price);
        TextView rating = (TextView)vi.findViewById(R.id.rating);



        ImageView photo = (ImageView)vi.findViewById(R.id.photo);

        MyProducts items=dataHistory.get(position);
        String probel =" ";
        // The image link is URL-encoded by MyTextUtils.getURLEncoder before Picasso loads it.
        String productImageLinkEncode =  MyTextUtils.getURLEncoder(items.productImageLink);

        name.setText(items.productTitle);

        String currency = items.currency;
        String productPrice = items.productPrice;
        // Example: price "1500" and currency "RUB" give " 1500 RUB".
        productPrice = probel + productPrice + probel + currency;
        price.setText(productPrice);
        String rating_feedbackScore;

        String feedbackScore =items.feedbackScore;
        String ratingg = items.productRating;

            // There is no blank check here, so rating "" with feedback "0" gives "   - 0", while
            // "4.8" with "120" gives " 4.8  - 120".
            rating_feedbackScore = probel + ratingg + probel + probel + "-" + probel + feedbackScore;
        rating.setText(rating_feedbackScore);
        productId.setText(items.productId);

            // The placeholder covers both loading and failure, and the image is resized to 120x120
            // pixels.
            Picasso.with(activity)
                    .load(productImageLinkEncode)
                    .placeholder(R.drawable.placeholder_300x300)
                    .error(R.drawable.placeholder_300x300)
                    .resize(120, 120)
                    .into(photo);

        return vi;
    }

}
