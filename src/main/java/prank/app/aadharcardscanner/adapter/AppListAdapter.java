/*
 * Binds AppList items to a RecyclerView, showing each app's name and an icon loaded through Glide.
 * listType chooses the row layout, and tapping a card opens that item's app URL with ACTION_VIEW.
 */
package prank.app.aadharcardscanner.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import prank.app.aadharcardscanner.R;
import prank.app.aadharcardscanner.model.AppList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list by reference. Later changes
     * to that list appear only after a notify call.
     */
    ArrayList<AppList> appList = new ArrayList<AppList>();
    LayoutInflater inflater;
    Context context;
    View currentView;
    int listType;

    public AppListAdapter(Context context, ArrayList<AppList> list, int listType) {

        this.context = context;
        this.appList = list;
        this.inflater = LayoutInflater.from(context);
        this.listType = listType;


    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.nameText.setText(appList.get(i).getAppName());

        // Glide loads the image as a center-cropped bitmap and shows R.mipmap.appicon until it
        // arrives.
        Glide.with(context)
                .load(appList.get(i).getAppImage())
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.appicon)
                .into(viewHolder.logoImage);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        // 1 selects list_apps_exit, which TrendingActivity passes, and 0 selects list_splash.
        if (listType == 1) {
            currentView = inflater.inflate(R.layout.list_apps_exit, viewGroup, false);
        } else if (listType == 0) {
            currentView = inflater.inflate(R.layout.list_splash, viewGroup, false);
        }


        return new ViewHolder(currentView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView logoImage;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtName);
            // A TextView only scrolls marquee-ellipsized text while it is selected.
            nameText.setSelected(true);
            logoImage = itemView.findViewById(R.id.imgLogo);
            cardView = itemView.findViewById(R.id.card_view);

            // getAdapterPosition is read at click time, so the URL follows the row's current
            // position. If no activity can handle the URL, the ActivityNotFoundException is caught
            // and a toast is shown instead.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }

                }
            });

        }
    }


}
