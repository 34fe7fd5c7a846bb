/*
 * Shows the map catalogue from DataManager as a ListView and opens DownloadActivity for the tapped
 * entry. onViewCreated takes the shared list, attaches MapListAdapter, which reads that same list
 * for row count and content, and sets the click handler. Rows are inflated once and then recycled,
 * each carrying a ViewHolder in its tag that update() refills for the current position.
 */
package com.example.zhouyuxuan.addonsforminecraft2.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhouyuxuan.addonsforminecraft2.R;
import com.example.zhouyuxuan.addonsforminecraft2.activities.DownloadActivity;
import com.example.zhouyuxuan.addonsforminecraft2.data.DataManager;
import com.example.zhouyuxuan.addonsforminecraft2.data.MapModel;
import com.example.zhouyuxuan.addonsforminecraft2.infras.BaseAdapterPartImpl;
import com.example.zhouyuxuan.addonsforminecraft2.infras.BaseFragment;
import com.example.zhouyuxuan.addonsforminecraft2.utils.AssetsHelper;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_maps)
public class MapsFragment extends BaseFragment {

    @ViewInject(R.id.lv_map)
    ListView listViewMap;

    private List<MapModel> dataList;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before the adapter is attached, since getCount and getView read dataList
        // directly.
        dataList = DataManager.getInstance().getMapModelList();
        listViewMap.setAdapter(new MapListAdapter());
        listViewMap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), DownloadActivity.class);
                MapModel model = dataList.get(position);
                // MapModel is Parcelable through BaseModel, so the whole entry travels in the
                // intent under the key "model".
                intent.putExtra("model", model);
                startActivity(intent);
            }
        });
    }

    class MapListAdapter extends BaseAdapterPartImpl {
        /**
         * Created when the adapter is built in onViewCreated, when the fragment has a context.
         */
        private LayoutInflater inflater = LayoutInflater.from(getContext());

        private MapListAdapter() {}

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a fresh row gets a new ViewHolder; a recycled convertView already holds one in
            // its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_listview, parent, false);
                ViewHolder vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }
            MapModel model = dataList.get(position);
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // Rebinding on every call is what keeps a recycled row from showing the entry of its
            // previous position.
            viewHolder.update(model);
            return convertView;
        }
    }

    class ViewHolder {
        View view;
        ImageView imgPreview;
        TextView txtName;
        MapModel model;

        private ViewHolder(View view) {
            this.view = view;
            imgPreview = view.findViewById(R.id.img_preview);
            txtName = view.findViewById(R.id.txt_name);
        }

        void update(MapModel model) {
            this.model = model;
            // The first picture is the preview, so every entry's pic list must be non-empty or
            // get(0) throws.
            String imagePath = model.pic.get(0);
            AssetsHelper.safeSetImageView(imgPreview, imagePath);
            txtName.setText(model.name);
        }
    }
}
