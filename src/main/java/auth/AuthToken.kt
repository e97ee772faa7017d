/*
 * Wraps a non-blank token string, rejecting blank input at construction, and formats it as a JWT
 * authorization header value.
 */
package auth

class AuthToken(paxToken: String) {

    val token = paxToken

    init {
        if (token.isBlank() || token.isEmpty()){
            throw IllegalArgumentException("The token must no be empty or blank")
        }
    }

    fun toJwtHeader() = "JWT $token"

}
