// Stands in for QuadFlask colorpicker's selection listener (no registry serves that library).
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
