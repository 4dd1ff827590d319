/*
 * Builds one list row per entry, where each entry is a "::"-separated string holding a numeric id,
 * a display name and an image path. getView inflates the row, shows the name, makes both the name
 * and the button open profile2 with the parsed id, and loads a circular-cropped image through
 * Picasso. When the first entry is the empty-list marker, every position shows the alternate
 * "subnorows" layout instead.
 */
package com.syretor.apps.ethiofunny;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class listadapter extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] entries;


    public listadapter(Activity context, String[] entries) {
        super(context, R.layout.subrows, entries);
        this.context=context;
        this.entries=entries;
    }
    @Override
    public int getCount() {
        return entries.length;
    }
    public View getView(int position, View view, ViewGroup parent) {
         LayoutInflater inflater=context.getLayoutInflater();
        // Both layouts are inflated fresh on every call, and the recycled view passed in is
        // ignored, so only one of the two is ever returned.
        final View rowView=inflater.inflate(R.layout.subrows, null,true);
        final View rowView2=inflater.inflate(R.layout.subnorows, null,true);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.subname);
        Button st=(Button) rowView.findViewById(R.id.subbtnn);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.iconpro);
        // "pleasegodhelpme" in the first entry marks an empty list
        if(!entries[0].equals("pleasegodhelpme")) {
            // For example, "12::Abebe::a.jpg" gives n[0]="12" (the id sent to profile2),
            // n[1]="Abebe" (the shown text) and n[2]="a.jpg" (appended to the image base URL); an
            // entry with fewer than three parts throws ArrayIndexOutOfBoundsException here or
            // below.
            final  String[] n = entries[position].split("::");
            txtTitle.setText(n[1]);
            txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent t=new Intent(context,profile2.class);
                    Bundle b=new Bundle();
                    // Integer.parseInt throws NumberFormatException at click time if the id part
                    // is not an integer.
                    b.putInt("data",Integer.parseInt(n[0]));
                    t.putExtras(b);
                    context.startActivity(t);
                }
            });
            st.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent t=new Intent(context,profile2.class);
                    Bundle b=new Bundle();
                    b.putInt("data",Integer.parseInt(n[0]));
                    t.putExtras(b);
                    context.startActivity(t);

                }
            });
            Picasso.with(context).load("http://media.example/"+n[2]).placeholder(R.drawable.profilegodislove).transform(new godislovecircle()).into(imageView);
            return rowView;
        }else
        {
            return rowView2;
        }
    }
}
