/*
 * Parses a layout XML file and turns its element tree, depth first, into scene2d actors.
 * buildActor picks a widget by element name, reads styles through the fonts and atlases of the
 * AssetsInterface, localizes text through the optional LocalizationService, then applies the
 * shared attributes. Layout coordinates go through the position multiplier, atlas images and fonts
 * through the size multiplier. buildGroup works at once and throws; buildGroupAsync runs it on the
 * render thread and reports to the listener set beforehand. Every asset a layout names must be
 * loaded before it is built.
 */
package net.renroria.libgdx.stagebuilder.core.builder;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.XmlReader;

import java.util.HashMap;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.assets.StageBuilderListener;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

/**
 * Builds groups of actors from the layout files under "layouts/" in the assets; the format is
 * described in the README ("Layout files"). Every element is one actor, its children are added
 * in file order, and positions and sizes are in layout units, scaled by the position multiplier.
 * An element named by a class's fully qualified name is an ICustomWidget made by that class.
 */
public class StageBuilder {

    /**
     * Name of the root group of a screen's layout.
     */
    public static final String ROOT_GROUP_NAME = "AbsoluteLayoutRootGroup";
    /**
     * getLayoutPath puts every layout file under this folder of the internal files.
     */
    private static final String LAYOUTS_FOLDER = "layouts/";

    /**
     * Stops every touch of a second or later finger before any actor sees it.
     */
    private static final EventListener SINGLE_TOUCH_LISTENER = new EventListener() {
        @Override
        public boolean handle(Event event) {
            // Pointer 0 is the first finger; as a capture listener this runs before the touched
            // actor sees the event, and stop keeps the event from reaching it.
            if (event instanceof InputEvent && ((InputEvent) event).getPointer() > 0) {
                event.stop();
                return true;
            }
            return false;
        }
    };

    private final AssetsInterface assets;
    private final ResolutionHelper resolutionHelper;
    private final LocalizationService localizationService;
    /**
     * Optional; while it is null, the results and failures of buildGroupAsync are dropped.
     */
    private StageBuilderListener stageBuilderListener;

    public StageBuilder(AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        this.assets = assets;
        this.resolutionHelper = resolutionHelper;
        this.localizationService = localizationService;
    }

    /**
     * Builds a new group from the layout file, given relative to the layouts folder, with or
     * without a leading slash. The file's root element must be a Group.
     */
    public Group buildGroup(String layoutFile) throws Exception {
        XmlReader.Element root = new XmlReader().parse(Gdx.files.internal(getLayoutPath(layoutFile)));
        // A root element of any other type fails here with a ClassCastException.
        return (Group) buildActor(root);
    }

    /**
     * Builds the group on a later frame, names it rootName and hands it to the listener.
     */
    public void buildGroupAsync(final String layoutFile, final String rootName) {
        // Resolved now so the listener gets the full path; the build itself runs on the render
        // thread before a later frame.
        final String absPath = getLayoutPath(layoutFile);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Group root;
                try {
                    root = buildGroup(layoutFile);
                } catch (Exception e) {
                    // Failures go to the listener instead of being thrown, since nothing waits on
                    // this call.
                    if (stageBuilderListener != null) {
                        stageBuilderListener.onGroupBuildFailed(absPath, e);
                    }
                    return;
                }
                // The name is set only on a group that was built.
                root.setName(rootName);
                if (stageBuilderListener != null) {
                    stageBuilderListener.onGroupBuilded(absPath, root);
                }
            }
        });
    }

    public void setStageBuilderListener(StageBuilderListener stageBuilderListener) {
        this.stageBuilderListener = stageBuilderListener;
    }

    public AssetsInterface getAssets() {
        return assets;
    }

    public ResolutionHelper getResolutionHelper() {
        return resolutionHelper;
    }

    /**
     * Lets only the first finger reach the stage's actors. Calling it again on the same stage
     * changes nothing.
     */
    public static void disableMultiTouch(Stage stage) {
        // An identity check on the root's capture listeners, where Stage.addCaptureListener puts
        // it; the one static listener is shared by all stages.
        if (!stage.getRoot().getCaptureListeners().contains(SINGLE_TOUCH_LISTENER, true)) {
            stage.addCaptureListener(SINGLE_TOUCH_LISTENER);
        }
    }

    private static String getLayoutPath(String layoutFile) {
        // Only one leading slash is removed: "/MenuScreen.xml" becomes "layouts/MenuScreen.xml".
        return LAYOUTS_FOLDER + (layoutFile.startsWith("/") ? layoutFile.substring(1) : layoutFile);
    }

    private Actor buildActor(XmlReader.Element element) throws Exception {
        // Element names are matched exactly. Each branch only constructs the actor; the common
        // attributes follow at the end, so an explicit width or height overrides the size the
        // widget picked.
        String type = element.getName();
        Actor actor;
        if ("Group".equals(type)) {
            Group group = new Group();
            // Children are built recursively and added in file order, so later elements draw on
            // top of earlier ones.
            for (int i = 0; i < element.getChildCount(); i++) {
                group.addActor(buildActor(element.getChild(i)));
            }
            actor = group;
        } else if ("Image".equals(type)) {
            actor = buildImage(element);
        } else if ("Label".equals(type)) {
            // fontName is required and fontColor defaults to white.
            Label label = new Label(getText(element), new Label.LabelStyle(getFont(element), getFontColor(element)));
            label.setFontScale(getFontScale(element));
            // Alignment defaults to left for labels and to center for text buttons.
            label.setAlignment(getAlign(element, "left"));
            label.setWrap(element.getBooleanAttribute("wrap", false));
            actor = label;
        } else if ("Button".equals(type)) {
            Button.ButtonStyle style = new Button.ButtonStyle();
            setButtonDrawables(element, style);
            actor = new Button(style);
        } else if ("TextButton".equals(type)) {
            TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
            setButtonDrawables(element, style);
            style.font = getFont(element);
            style.fontColor = getFontColor(element);
            TextButton textButton = new TextButton(getText(element), style);
            textButton.getLabel().setFontScale(getFontScale(element));
            textButton.getLabel().setAlignment(getAlign(element, "center"));
            actor = textButton;
        } else if ("TextField".equals(type) || "TextArea".equals(type)) {
            TextField.TextFieldStyle style = new TextField.TextFieldStyle(getFont(element), getFontColor(element),
                    getDrawable(element, "cursor"), getDrawable(element, "selection"), getDrawable(element, "background"));
            // TextArea extends TextField, so both share one style and the optional placeholder.
            TextField textField = "TextField".equals(type) ? new TextField(getText(element), style) : new TextArea(getText(element), style);
            if (element.hasAttribute("messageText")) {
                // The placeholder text is localized like the text attribute.
                textField.setMessageText(localize(element.getAttribute("messageText")));
            }
            actor = textField;
        } else if ("SelectBox".equals(type)) {
            BitmapFont font = getFont(element);
            Color fontColor = getFontColor(element);
            // The list shows selected and unselected items in the same font colour.
            List.ListStyle listStyle = new List.ListStyle(font, fontColor, fontColor, getDrawable(element, "selection"));
            listStyle.background = getDrawable(element, "listBackground");
            SelectBox<String> selectBox = new SelectBox<String>(new SelectBox.SelectBoxStyle(font, fontColor,
                    getDrawable(element, "background"), new ScrollPane.ScrollPaneStyle(), listStyle));
            // Comma separated items; without an items attribute the split yields one empty string,
            // so the box holds one empty item.
            String[] items = element.getAttribute("items", "").split(",");
            for (int i = 0; i < items.length; i++) {
                // Trimmed so "a, b" gives "a" and "b"; each item is then localized.
                items[i] = localize(items[i].trim());
            }
            selectBox.setItems(items);
            actor = selectBox;
        } else if ("Slider".equals(type)) {
            Slider.SliderStyle style = new Slider.SliderStyle(getDrawable(element, "background"), getDrawable(element, "knob"));
            // Defaults are a range of 0 to 100, a step of 1 and a horizontal bar.
            actor = new Slider(element.getFloatAttribute("min", 0), element.getFloatAttribute("max", 100),
                    element.getFloatAttribute("step", 1), element.getBooleanAttribute("vertical", false), style);
        } else if (type.indexOf('.') > 0) {
            // The class needs an accessible no-argument constructor and must be an Actor and an
            // ICustomWidget, or the casts fail.
            actor = (Actor) Class.forName(type).getDeclaredConstructor().newInstance();
            // Applied before build so the widget sees its own name, position and size; the early
            // return skips the second application below, so whatever build sets stays.
            applyCommonAttributes(actor, element);
            ((ICustomWidget) actor).build(getAttributes(element), assets, resolutionHelper, localizationService);
            return actor;
        } else {
            throw new GdxRuntimeException("Unknown element " + type + " in a layout");
        }
        // Applied last so a width or height attribute wins over the widget's preferred size.
        applyCommonAttributes(actor, element);
        return actor;
    }

    /**
     * name, x, y, width, height, visible and touchable. An actor with a preferred size (an image,
     * a label, a button...) takes it as its size when width or height is missing.
     */
    private void applyCommonAttributes(Actor actor, XmlReader.Element element) {
        float positionMultiplier = resolutionHelper.getPositionMultiplier();
        // Without a name attribute the actor stays unnamed, so findActor cannot find it.
        actor.setName(element.getAttribute("name", null));
        // Example: x="100" with a position multiplier of 0.9375 places the actor at 93.75 screen
        // pixels from its parent's corner.
        actor.setPosition(element.getFloatAttribute("x", 0) * positionMultiplier, element.getFloatAttribute("y", 0) * positionMultiplier);
        if (actor instanceof Layout) {
            // An image's preferred size is its drawable's minimum size, which scaledDrawable gives
            // in screen pixels.
            actor.setSize(((Layout) actor).getPrefWidth(), ((Layout) actor).getPrefHeight());
        }
        if (element.hasAttribute("width")) {
            // width and height are layout units like x and y, not asset pixels.
            actor.setWidth(element.getFloatAttribute("width") * positionMultiplier);
        }
        if (element.hasAttribute("height")) {
            actor.setHeight(element.getFloatAttribute("height") * positionMultiplier);
        }
        actor.setVisible(element.getBooleanAttribute("visible", true));
        if (element.hasAttribute("touchable")) {
            // Must be an exact Touchable constant name (enabled, disabled, childrenOnly); any
            // other value throws IllegalArgumentException.
            actor.setTouchable(Touchable.valueOf(element.getAttribute("touchable")));
        }
    }

    private Image buildImage(XmlReader.Element element) {
        if (element.hasAttribute("texture")) {
            // The texture is looked up by file name in the asset manager, so it must be loaded
            // under that name; no atlas is needed.
            Texture texture = assets.getAssetMAnager().get(element.getAttribute("texture"), Texture.class);
            return new Image(scaledDrawable(new TextureRegion(texture)));
        }
        // Without texture, the region attribute names an atlas region; with neither, the image has
        // no drawable.
        return new Image(getDrawable(element, "region"));
    }

    private void setButtonDrawables(XmlReader.Element element, Button.ButtonStyle style) {
        // Each state drawable is optional and stays null when its attribute is missing.
        style.up = getDrawable(element, "up");
        style.down = getDrawable(element, "down");
        style.checked = getDrawable(element, "checked");
        style.disabled = getDrawable(element, "disabled");
    }

    /**
     * The region named by the attribute in the element's atlas, sized in screen pixels; null when
     * the element has no such attribute.
     */
    private Drawable getDrawable(XmlReader.Element element, String attribute) {
        String regionName = element.getAttribute(attribute, null);
        if (regionName == null) {
            return null;
        }
        // Read without a default, so an element with any drawable attribute must also name its
        // atlas, and that atlas must be loaded.
        String atlasName = element.getAttribute("atlas");
        TextureRegion region = assets.getTextureAtlas(atlasName).findRegion(regionName);
        // A misspelled region fails here with its name rather than as a null drawable later.
        if (region == null) {
            throw new GdxRuntimeException("No region " + regionName + " in " + atlasName);
        }
        return scaledDrawable(region);
    }

    private TextureRegionDrawable scaledDrawable(TextureRegion region) {
        TextureRegionDrawable drawable = new TextureRegionDrawable(region);
        // Example: a region 200 pixels wide with a size multiplier of 0.9375 gets a minimum width
        // of 187.5 screen pixels.
        drawable.setMinWidth(region.getRegionWidth() * resolutionHelper.getSizeMultiplier());
        drawable.setMinHeight(region.getRegionHeight() * resolutionHelper.getSizeMultiplier());
        return drawable;
    }

    private BitmapFont getFont(XmlReader.Element element) {
        // fontName is required and names a font loaded through the assets.
        return assets.getFont(element.getAttribute("fontName"));
    }

    private Color getFontColor(XmlReader.Element element) {
        // A hex colour, RRGGBB or RRGGBBAA; the default is opaque white.
        return Color.valueOf(element.getAttribute("fontColor", "FFFFFF"));
    }

    /**
     * Fonts come in the pixel size of the chosen asset set, so they are scaled like images.
     */
    private float getFontScale(XmlReader.Element element) {
        // Example: fontScale="2" with a size multiplier of 0.9375 draws the font at 1.875.
        return element.getFloatAttribute("fontScale", 1) * resolutionHelper.getSizeMultiplier();
    }

    /**
     * Words of "center left right top bottom", e.g. "top left".
     */
    private int getAlign(XmlReader.Element element, String defaultAlign) {
        int align = 0;
        // The words are ORed, so "top left" gives Align.top | Align.left; an empty attribute
        // splits into one empty word, which throws below.
        for (String word : element.getAttribute("align", defaultAlign).trim().split("\\s+")) {
            if ("left".equals(word)) {
                align |= Align.left;
            } else if ("right".equals(word)) {
                align |= Align.right;
            } else if ("top".equals(word)) {
                align |= Align.top;
            } else if ("bottom".equals(word)) {
                align |= Align.bottom;
            } else if ("center".equals(word)) {
                align |= Align.center;
            } else {
                throw new GdxRuntimeException("Unknown align " + word);
            }
        }
        return align;
    }

    private String getText(XmlReader.Element element) {
        // A missing text attribute gives an empty string.
        return localize(element.getAttribute("text", ""));
    }

    /**
     * The localized string when the text is a key the localization service knows, else the text
     * itself.
     */
    private String localize(String text) {
        // The lookup is skipped without a service or for empty text; a null answer falls back to
        // the text, so plain text and keys can be mixed in one layout.
        String localized = localizationService == null || text.isEmpty() ? null : localizationService.getString(text);
        return localized == null ? text : localized;
    }

    private Map<String, String> getAttributes(XmlReader.Element element) {
        // A fresh map on each call, holding the raw strings as written, with no scaling or
        // localization.
        Map<String, String> attributes = new HashMap<String, String>();
        // Guards elements that have no attributes at all.
        if (element.getAttributes() != null) {
            for (ObjectMap.Entry<String, String> entry : element.getAttributes()) {
                attributes.put(entry.key, entry.value);
            }
        }
        return attributes;
    }
}
