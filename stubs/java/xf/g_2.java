// Stands in for Fotoapparat's io.fotoapparat.parameter.ScaleType.
package xf;

public enum g_2 {
    CenterCrop,
    CenterInside
}
