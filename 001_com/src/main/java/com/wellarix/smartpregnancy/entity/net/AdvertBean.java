package com.wellarix.smartpregnancy.entity.net;

import java.io.Serializable;
import java.util.List;

/**
 * The pregnancy service's answer with its ads; show_position 1 is the splash ad, the others are shown in the app.
 */
public class AdvertBean extends BaseResponsBean implements Serializable {
    public List<Advert> return_data;

    public static class Advert implements Serializable {
        public int id;
        public int show_position;
        public String open_url;
        public List<ImageUrl> display_image;

        /** One size of the ad's image: image_key is its size ("1080×1920"), image_path its address. */
        public static class ImageUrl implements Serializable {
            public String image_key;
            public String image_path;
        }
    }
}
