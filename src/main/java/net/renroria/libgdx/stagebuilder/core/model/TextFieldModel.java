package net.renroria.libgdx.stagebuilder.core.model;

/**
 * Model type of a single-line text field; TextAreaModel is its multi-line counterpart.
 */
public class TextFieldModel {

    public TextFieldModel() {}
}
