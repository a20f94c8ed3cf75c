package com.yandex.pictorial;

// How an image is fitted into its viewport (AndroidSVG's PreserveAspectRatio) as LoadOptions holds it; nothing reads it.
public class Transformation {
}
