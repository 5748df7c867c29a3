/*
 * Base for OpenGL ES 2.0 renderers: it extends GLES20 so the static GL calls are used unqualified,
 * builds a shader program into the program field, and offers buffer and size helpers. initProgram
 * compiles the vertex shader and then the fragment shader, attaches and links them, and on any
 * failure deletes what it made and returns false. GL calls need a current context, so it has to
 * run on the GL thread.
 */
package com.valvilin.glDisplay;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public abstract class RendererGLES20 extends GLES20 {
    private static final String TAG = "RendererGLES20";

    public int program;
    /**
     * Links the program and reads GL_LINK_STATUS; a zero status means failure.
     */
    private static boolean linkProgram(int program) {

        glLinkProgram(program);

        IntBuffer linkStatus = IntBuffer.allocate(1);

        glGetProgramiv(program, GL_LINK_STATUS, linkStatus);

        return linkStatus.get(0) != 0;
    }

    public boolean initProgram(String vertexShader, String fragmentShader) {
        program = glCreateProgram();

        int vShader = compileShader(GL_VERTEX_SHADER, vertexShader);

        if (-1 == vShader) {

            deleteShaders(vShader, -1, program);

            return false;
        }

        int fShader = compileShader(GL_FRAGMENT_SHADER, fragmentShader);

        if (-1 == fShader) {

            deleteShaders(vShader, fShader, program);

            return false;
        }

        glAttachShader(program, vShader);
        glAttachShader(program, fShader);

        if (false == linkProgram(program)) {
            deleteShaders(vShader, fShader, program);

            return false;
        }

        // Attached shaders are only flagged for deletion and are freed with the program, so the
        // linked program stays usable.
        glDeleteShader(vShader);
        glDeleteShader(fShader);

        return true;
    }

    public static FloatBuffer toFloatBuffer(float[] a) {
        // Builds a direct, native-order buffer of 4 bytes per float, with position rewound to 0 so
        // GL reads from the first value.
        ByteBuffer bb = ByteBuffer.allocateDirect(a.length * 4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(a);
        fb.position(0);
        return fb;
    }

    private static int  compileShader(int shaderType, String shader)	{

        int shaderId = glCreateShader(shaderType);

        glShaderSource(shaderId, shader);
        glCompileShader(shaderId);

        IntBuffer status = IntBuffer.allocate(1);

        glGetShaderiv(shaderId, GL_COMPILE_STATUS, status);

        if (0 == status.get(0))	{

            glDeleteShader(shaderId);
            // -1 marks failure, and deleteShaders skips that value.
            shaderId = -1;

        }

        return shaderId;
    }

    private static void deleteShaders(int vShader, int fShader, int program) {

        if (-1 != vShader) glDeleteShader(vShader);
        if (-1 != fShader) glDeleteShader(fShader);
        if (-1 != program) glDeleteProgram(program);

    }

    public  static int nextPowerOfTwo(int value){
        // Copies the highest set bit into all lower bits and then adds 1: 100 becomes 99, then
        // 127, then 128; 64 stays 64.
        value = value - 1;
        value = value | (value >> 1);
        value = value | (value >> 2);
        value = value | (value >> 4);
        value = value | (value >> 8);
        value = value | (value >> 16);
        return value + 1;
    }
}
