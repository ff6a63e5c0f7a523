package unnamed

import android.content.Context
import android.opengl.GLES20

import com.versatile.bbzmtb.R

class TextureShaderProgram(context: Context) :
    ShaderProgram(context, R.raw.kn, R.raw.at) {
    // Uniform locations
    private val uniformName: String = StringDecoder.decode("")
    private val attribName: String = StringDecoder.decode("")
    private var uniformLocation = 0
    private var samplerLocation = 0

    // Attribute locations
    private var positionLocation = 0
    private var texCoordLocation = 0

    init {

        // Retrieve uniform locations for the shader program.
        uniformLocation = GLES20.glGetUniformLocation(program, getBaseUniformName())
        samplerLocation = GLES20.glGetUniformLocation(program, uniformName)

        // Retrieve attribute locations for the shader program.
        positionLocation = GLES20.glGetAttribLocation(program, getPositionName())
        texCoordLocation =
            GLES20.glGetAttribLocation(program, attribName)
    }


    fun getAttribName(): String {
        return attribName
    }

    fun getTexCoordLocation(): Int {
        return texCoordLocation
    }


    /**
     * Bind a texture to a specific texture unit and set the sampler's value
     * to that texture unit.
     */
    fun bindTexture(textureId: Int) {
        // Set the active texture unit to texture unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)

        // Bind the texture to this unit.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)

        // Tell the texture uniform sampler to use this texture in the shader by
        // binding to texture unit 0.
        GLES20.glUniform1i(samplerLocation, 0)
    }


    fun getPositionLocation(): Int {
        return positionLocation
    }
}
