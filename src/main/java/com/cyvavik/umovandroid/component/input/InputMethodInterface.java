/*
 * Implemented by the classes InputMethodFactory returns; both setters act on the ImageButton
 * passed in, and read starts the capture.
 */
package com.cyvavik.umovandroid.component.input;

import android.widget.ImageButton;

/**
 * Forma de entrada de um campo: o botão ao lado do campo mostra o ícone e dispara a leitura.
 */
public interface InputMethodInterface {

	void read();

	void setImageResource(ImageButton imageButton);

	void setOnClickListener(ImageButton imageButton);
}
