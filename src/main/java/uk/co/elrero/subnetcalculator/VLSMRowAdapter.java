/*
 * Fills each row of a list with one Network from the supplied list. For each row it inflates the
 * row layout, looks up its seven text views, and fills them from the Network at that position: the
 * network address with its mask, the first and last host, the broadcast address, the required and
 * allocated host counts, and the usage.
 */
package uk.co.elrero.subnetcalculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class VLSMRowAdapter extends ArrayAdapter<Network> {
    private final Context context;
    /**
     * getView reads rows from this reference, which is the same list handed to the superclass.
     */
    private final ArrayList<Network> itemsArrayList;

    public VLSMRowAdapter(Context context, ArrayList<Network> itemsArrayList) {
        super(context, R.layout.vlsmlistviewrow, itemsArrayList);
        this.context = context;
        this.itemsArrayList = itemsArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored. Passing false lets the
        // list view attach the row itself.
        View rowView = inflater.inflate(R.layout.vlsmlistviewrow, parent, false);
        TextView netAddr = rowView.findViewById(R.id.netaddr);
        TextView firstHost = rowView.findViewById(R.id.firsthost);
        TextView lastHost = rowView.findViewById(R.id.lasthost);
        TextView broadcastAddr = rowView.findViewById(R.id.broadcastaddr);
        TextView reqHosts = rowView.findViewById(R.id.reqhosts);
        TextView allocatedHosts = rowView.findViewById(R.id.allocatedhosts);
        TextView hostUsage = rowView.findViewById(R.id.hostusage);
        // The mask value follows the address after " /", so a mask of 24 shows as "... /24".
        netAddr.setText(itemsArrayList.get(position).getNetworkAddressDec() + " /" + Long.toString(itemsArrayList.get(position).getNetMask()));
        firstHost.setText(itemsArrayList.get(position).getFirstAddressDec());
        lastHost.setText(itemsArrayList.get(position).getLastAddressDec());
        broadcastAddr.setText(itemsArrayList.get(position).getBroadcastAddressDec());
        reqHosts.setText(Integer.toString(itemsArrayList.get(position).getRequiredHosts()));
        allocatedHosts.setText(Long.toString(itemsArrayList.get(position).getAvailableHosts()));
        // The usage is wrapped in brackets with a percent sign, so 50 shows as "(50%)".
        hostUsage.setText("(" + itemsArrayList.get(position).getUsagePercent()+"%)");
        return rowView;
    }
}
