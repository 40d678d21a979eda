/*
 * A text area model that adds nothing to TextFieldModel but a no-argument constructor.
 */
package net.renroria.libgdx.stagebuilder.core.model;

public class TextAreaModel extends TextFieldModel {

    public TextAreaModel() {}


}
