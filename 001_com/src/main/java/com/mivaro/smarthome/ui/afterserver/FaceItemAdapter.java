/*
 * Fills one page of a face grid. It holds face names and, for each cell, loads the matching PNG
 * from the app's assets into an ImageView. Names are added through addFaces before the adapter is
 * attached to a grid. getView builds the asset path from the folder constant in FacePagerAdapter
 * and adds back the extension that FacePagerAdapter strips when it lists the folder.
 */
package com.mivaro.smarthome.ui.afterserver;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FaceItemAdapter extends BaseAdapter {

    private Context context;

    /**
     * This stays null until addFaces receives a non-null list, and getCount returns 0 until then.
     */
    private List<String>faces;

    private AssetManager assetManager;

    public FaceItemAdapter(Context context){
        this.context=context;
        assetManager=context.getAssets();
    }

    /**
     * Names are appended rather than replaced, so passing the same list twice shows each name
     * twice. A null argument is ignored.
     */
    public void addFaces(List<String>faces){
        if (faces!=null){
            if (this.faces==null){
                this.faces=new ArrayList<>();
            }
            this.faces.addAll(faces);
        }
    }

    @Override
    public int getCount() {
        return faces!=null?faces.size():0;
    }

    @Override
    public String getItem(int position) {
        return faces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_face_item,null);
            viewHolder.faceView= (ImageView) convertView.findViewById(R.id.face);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        ViewUtils.setViewSizeHeightEqual(48,viewHolder.faceView);
        String face=getItem(position);
        if (!TextUtils.isEmpty(face)){
            // For example, the name smile becomes face/smile.png.
            face=FacePagerAdapter.FACE_ASSET_PATH+"/"+face+ ".png";
            Bitmap bitmap=null;
            // Try-with-resources closes the stream. A missing or unreadable asset raises an
            // IOException that is swallowed and leaves bitmap null, so no image is set.
            try (InputStream in=assetManager.open(face)) {
                bitmap=BitmapFactory.decodeStream(in);
            } catch (IOException e) {
            }
            if (bitmap!=null){
                viewHolder.faceView.setImageBitmap(bitmap);
            }
        }
        return convertView;
    }

    static class ViewHolder{
        public ImageView faceView;
    }
}
