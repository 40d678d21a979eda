#ifdef GL_ES
precision mediump float;
#endif

varying vec4 v_color;
varying vec2 v_texCoords;

uniform sampler2D u_texture;
// Centre of the region in texture coordinates.
uniform vec2 u_origin;
// Angle in degrees where the fill starts.
uniform float u_startAt;
// Filled angle in degrees, 0 to 360, swept from u_startAt.
uniform float u_angle;

void main() {
    vec2 d = v_texCoords - u_origin;
    float a = degrees(atan(d.y, d.x));
    float swept = mod(a - u_startAt + 720.0, 360.0);
    if (swept > u_angle) {
        discard;
    }
    gl_FragColor = v_color * texture2D(u_texture, v_texCoords);
}
