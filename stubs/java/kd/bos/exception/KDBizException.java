// Stand-in for the host platform's business exception: stops the operation and shows its message.
package kd.bos.exception;

public class KDBizException extends RuntimeException {
    public KDBizException(String message) {
        super(message);
    }
}
