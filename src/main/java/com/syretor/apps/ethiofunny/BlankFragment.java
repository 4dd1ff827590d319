/*
 * Builds the view for one post from the fragment's arguments: a name, an id, image and profile
 * paths, and width and height as strings. Of the layouts inflated here, only the tall or the blank
 * one is returned: the tall one for the name "godislove" or for posts no wider than tall,
 * otherwise the blank one. In both content branches, tapping the name opens profile2 with the id
 * as an int. The rounded profile image loads through Glide and the post image through Picasso,
 * with a minimum height scaled to the screen width.
 */
package com.syretor.apps.ethiofunny;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

public class BlankFragment extends Fragment {

    View blankView,tallLayout,noDataView,middleView;
    TextView txt;
    Activity activity;
    String godislove = "";
    String urll;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();

    }

    boolean _areLecturesLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call inflates fresh views, so the returned view is never shared between calls.
        tallLayout = inflater.inflate(R.layout.tallest, container, false);
        blankView = inflater.inflate(R.layout.fragment_blank, container, false);
        noDataView = inflater.inflate(R.layout.nodatagodislove, container, false);
        middleView = inflater.inflate(R.layout.middle, container, false);
        // The context is cast to Activity, so this needs a host Activity; the width in pixels
        // later scales the image height.
        DisplayMetrics displayMetrics = new DisplayMetrics();

        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int screenwidth = displayMetrics.widthPixels ;

            final String postname = getArguments().getString("name");
            final String idd = getArguments().getString("id");
            final String postimg = getArguments().getString("img");
            final String postpro = getArguments().getString("pro");
            final String width = getArguments().getString("width");
            // Float.parseFloat throws on a missing or non-numeric value, so both sizes must be
            // present as number strings.
            final float postwidth = Float.parseFloat(width);
            final String height = getArguments().getString("height");
            final float postheight = Float.parseFloat(height);

            // The tall layout is returned here with nothing bound to it; a null name would throw
            // before this check.
            if (postname.equals("godislove")){
                return tallLayout;
            }else{
                // Only a strictly wider post takes this branch; a square post, for example 500 by
                // 500, goes to the tall layout.
                if (postwidth>postheight){
                    final ImageView img1 = (ImageView) blankView.findViewById(R.id.iconimg);
                    final ImageView img2 = (ImageView) blankView.findViewById(R.id.img);
                    final TextView txtname = (TextView) blankView.findViewById(R.id.proname);
                    txtname.setText(postname);
                    txtname.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         Intent t = new Intent(getContext(), profile2.class);
                                         Bundle b = new Bundle();
                                         // The id is parsed only when the name is tapped, so a
                                         // non-numeric id fails then, not while the view is built.
                                         int dd = Integer.parseInt(idd);
                                         b.putInt("data", dd);
                                         t.putExtras(b);
                                         startActivity(t);
                                     }
                                 });
                    Glide
                            .with(getContext())
                            .load("http://media.example/"+postpro)
                            .placeholder(R.drawable.profilegodislove)
                            .transform(new glidegodisloveround(getContext()))
                            .into(img1);
                    // The ratio is truncated to whole percent: 800 wide by 600 high gives 75, so
                    // on a 1080-pixel screen the minimum height is 75*1080/100 = 810.
                    int per = (int)((postheight/postwidth)*100);
                    // Here Picasso uses fit(), resizing to the view's measured size, unlike the
                    // tall branch.
                    Picasso.with(getContext()).load("http://media.example/"+postimg).fit().into(img2);
                    img2.setMinimumHeight(per* screenwidth/100);
                    return blankView;

                }else{
                    final ImageView img1 = (ImageView) tallLayout.findViewById(R.id.iconimg);
                    final ImageView img2 = (ImageView) tallLayout.findViewById(R.id.img);
                    final TextView txtname = (TextView) tallLayout.findViewById(R.id.proname);
                    final RelativeLayout layout = (RelativeLayout) tallLayout.findViewById(R.id.pleasegodhelpmeplease);
                    txtname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent t = new Intent(getContext(), profile2.class);
                            Bundle b = new Bundle();
                            int dd = Integer.parseInt(idd);
                            b.putInt("data", dd);
                            t.putExtras(b);
                            startActivity(t);
                        }
                    });
                    txtname.setText(postname);
                    // A 500 wide by 1000 high post gives 200, so a 1080-pixel screen gets a
                    // 2160-pixel minimum height, set before the image loads.
                    int per = (int)((postheight/postwidth)*100);
                    img2.setMinimumHeight(per* screenwidth/100);
                    Picasso.with(getContext()).load("http://media.example/"+postimg).into(img2);
                    Glide
                            .with(getContext())
                            .load("http://media.example/"+postpro)
                            .placeholder(R.drawable.profilegodislove)
                            .transform(new glidegodisloveround(getContext()))
                            .into(img1);

                    // The same tall layout as the "godislove" case, but now with the name, click
                    // handler and images bound.
                    return tallLayout;
                }
            }


    }

}
