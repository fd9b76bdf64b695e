/*
 * Shows one help page, an image and a text from a ContactItem. createInstance stores the item in
 * the fragment's arguments, and onCreateView reads it back from there.
 */
package com.tellatra.agentprice.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatra.agentprice.R;

public class PageFragment extends Fragment {

    /**
     * Replaced in onCreateView by the copy held in the arguments.
     */
    public ContactItem contactItem;

    /**
     * contactItem is also stored in the arguments Bundle, so a fragment that the system recreates
     * gets it back in onCreateView.
     */
    public static PageFragment createInstance(ContactItem contactItem) {
        PageFragment fragment = new PageFragment();
        fragment.contactItem = contactItem;
        Bundle args = new Bundle();
        args.putSerializable("contactItem", contactItem);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        View rootView = inflater.inflate(R.layout.helps, null);

        ImageView screen = (ImageView) rootView.findViewById(R.id.screen);
        TextView detailsAbout = (TextView) rootView.findViewById(R.id.detailsAbout);

        // Only fragments made through createInstance carry this argument. getArguments() is null
        // for a fragment built with the bare constructor.
        contactItem = (ContactItem) getArguments().getSerializable("contactItem");
        int screenph = contactItem.getPhotoID();
        screen.setImageResource(screenph);

        detailsAbout.setText(contactItem.getAbout());
        return rootView;
    }
}
