// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): what one picker call may do.
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FunctionConfig {
    final int maxSize;
    final boolean enableCrop;
    final List<String> selected;

    private FunctionConfig(Builder b) {
        maxSize = b.maxSize;
        enableCrop = b.enableCrop;
        selected = b.selected;
    }

    public static class Builder {
        private int maxSize = 1;
        private boolean enableCrop;
        private final List<String> selected = new ArrayList<>();

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** The picked photo is cut to its centred square (this stand-in has no crop screen). */
        public Builder setEnableCrop(boolean enableCrop) {
            this.enableCrop = enableCrop;
            return this;
        }

        /** Photos shown as already ticked. */
        public Builder setSelected(Collection<PhotoInfo> photos) {
            if (photos != null) {
                for (PhotoInfo p : photos) {
                    if (p != null && p.getPhotoPath() != null && p.getPhotoPath().length() > 0) selected.add(p.getPhotoPath());
                }
            }
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
