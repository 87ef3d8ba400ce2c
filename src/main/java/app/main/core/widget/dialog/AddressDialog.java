/*
 * Shows a list of two map apps under the target address as title. Picking one closes the dialog
 * and fires an ACTION_VIEW intent with that app's route URI, built from the six constructor
 * values. Names are URI-encoded, while coordinates go in as Java's double text, so 31.2304 appears
 * as 31.2304 in either URI. If no installed app handles the URI, a toast is shown instead of a
 * launch.
 */
package app.main.core.widget.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Offers to navigate from an origin (the device fix) to a target with a map app: Baidu map or
 * Amap, each opened by its route URI. Without the app a toast says so.
 */
public class AddressDialog extends AlertDialog {
    private static final String[] APPS = {"百度地图", "高德地图"};

    private final double originLat, originLng, destLat, destLng;
    private final String originAddr, destAddr;

    public AddressDialog(Context context, double originLat, double originLng, String originAddr,
                         double destLat, double destLng, String destAddr) {
        super(context);
        this.originLat = originLat;
        this.originLng = originLng;
        this.originAddr = originAddr;
        this.destLat = destLat;
        this.destLng = destLng;
        this.destAddr = destAddr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTitle(destAddr);
        android.widget.ListView list = new android.widget.ListView(getContext());
        list.setAdapter(new android.widget.ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, APPS));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // Position 0 is the first entry of APPS, and every other position takes the second
            // route URI. Dismissing first closes the dialog whether or not the launch works.
            open(position == 0 ? baiduUri() : amapUri());
        });
        // The list must be set before super.onCreate, because that call builds the AlertDialog's
        // content from the view given to it.
        setView(list);
        super.onCreate(savedInstanceState);
    }

    private String baiduUri() {
        return "baidumap://map/direction?origin=latlng:" + originLat + "," + originLng + "|name:" + Uri.encode(originAddr)
                + "&destination=latlng:" + destLat + "," + destLng + "|name:" + Uri.encode(destAddr) + "&coord_type=bd09ll&mode=driving";
    }

    private String amapUri() {
        return "amapuri://route/plan/?slat=" + originLat + "&slon=" + originLng + "&sname=" + Uri.encode(originAddr)
                + "&dlat=" + destLat + "&dlon=" + destLng + "&dname=" + Uri.encode(destAddr) + "&dev=0&t=0";
    }

    private void open(String uri) {
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "未安装该地图应用", Toast.LENGTH_SHORT).show();
        }
    }
}
