/*
 * Groups resource names as string constants in nested classes shaped like Android's R (id, layout,
 * style, anim, drawable). The string value, not the field name, names the resource, and the two
 * differ for the layout, style and anim entries.
 */
package sdk.xlgame.com.apiinterface.changeh5game;

public final class KR {
    public final static class id {
        public final static String h5_xlgame_progress = "h5_xlgame_progress";
        public final static String h5_xlgame_text = "h5_xlgame_text";
    }

    public final static class layout {

        public final static String h5_xlgame_layout_loadinggroudback_layout = "loadinggroudback_layout";
    }

    public final static class style {
        public final static String h5_xlgame_style_dialog = "h5_11wan_style_dialog";
    }

    public final static class anim {
        public final static String h5_xlgame_anim_loading = "h5_11wan_anim_loading";
    }

    public final static class drawable {
        public final static String h5_xlgame_drawable_loading_bgroud = "h5_xlgame_drawable_loading_bgroud";
        public final static String h5_xlgame_drawable_loading_imge = "h5_xlgame_drawable_loading_imge";
    }

}
