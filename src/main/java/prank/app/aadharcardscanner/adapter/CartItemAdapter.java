/*
 * Fills a HistoryActivity list with stored cards, showing only name and yob per row, plus delete
 * and share links. Delete opens a confirmation dialog, and only its yes button calls deleteCard
 * with the card's "uid", removes the item and redraws. Share sends the card's fields as plain text
 * through a chooser and then calls the OnCartClick listener. A new row is inflated on every
 * getView call.
 */
package prank.app.aadharcardscanner.adapter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import prank.app.aadharcardscanner.R;
import prank.app.aadharcardscanner.activity.HistoryActivity;

public class CartItemAdapter extends ArrayAdapter<ArrayList> {
    public static Boolean alreadySave = false;
    private final HistoryActivity context;
    String name;
    String gender;
    String yob;
    String co;
    String vtc;
    String po;
    String dist;
    String state;
    String pc;
    TextView nameText;
    TextView yobText;
    TextView deleteText;
    /**
     * Called after each share chooser is started.
     */
    OnCartClick listener;
    private BroadcastReceiver mNetworkBroadcastReceiver;
    private final ArrayList<JSONObject> values;
    private boolean isNativeLoad;
    private boolean isLike;
    private boolean SetRateUs;
    private Dialog dial;

    private TextView tv_share_card;

    public CartItemAdapter(HistoryActivity context, ArrayList values, OnCartClick listener) {
        // getView is overridden, so the -1 resource id is never inflated here, and the shared
        // values list is what the superclass counts.
        super(context, -1, values);
        this.context = context;
        this.values = values;
        this.listener = listener;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.aadharcard_list1, parent, false);


        nameText = rowView.findViewById(R.id.tv_sd_name);
        yobText = rowView.findViewById(R.id.tv_sd_yob);
        deleteText = rowView.findViewById(R.id.tv_delete_card);
        tv_share_card = rowView.findViewById(R.id.tv_share_card);
        // Any missing key throws before text or listeners are set, leaving a row with neither
        // delete nor share working.
        try {
            JSONObject item = values.get(position);
            name = item.getString("name");
            yob = item.getString("yob");
            gender = item.getString("gender");
            co = item.getString("co");
            vtc = item.getString("vtc");
            po = item.getString("po");
            dist = item.getString("dist");
            state = item.getString("state");
            pc = item.getString("pc");



            nameText.setText(name);
            yobText.setText(yob);


            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
                    // Android requires the title feature to be requested before setContentView.
                    // Together with the translucent theme and the transparent background, only the
                    // delete_confirmation layout is drawn.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.delete_confirmation);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // Tapping outside closes the dialog without deleting, just as the no button
                    // does.
                    dialog.setCanceledOnTouchOutside(true);
                    TextView yes = dialog.findViewById(R.id.delete_yes);
                    TextView no = dialog.findViewById(R.id.delete_no);
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed after the deletion attempt even when reading
                            // "uid" fails, in which case nothing is removed.
                            JSONObject item = values.get(position);
                            try {
                                String uid = item.getString("uid");
                                context.deleteCard(uid);
                                values.remove(position);
                                notifyDataSetChanged();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }
            });

            // Built per row, since the fields are overwritten by every later getView call
            final String shareText = name + " " + yob + " " + gender + " " + co + " " + vtc + " " + po + " " + dist + " " + state + " " + pc;
            // shareText joins nine fields with single spaces in the order name, yob, gender, co,
            // vtc, po, dist, state, pc, and uid is left out. For example, a card with name "A" and
            // yob "1990" starts "A 1990 ".
            tv_share_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_TEXT, shareText);
                    // getContext returns the HistoryActivity passed to super. The listener is
                    // called as soon as startActivity returns, not when sharing completes.
                    getContext().startActivity(Intent.createChooser(share, "Share Image using"));

                    listener.onCartItemClick();
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rowView;
    }

    /**
     * Implemented by the adapter's owner to be told each time a share is started.
     */
    public interface OnCartClick {
        void onCartItemClick();
    }
}
