/*
 * Pairs each outcome with a numeric code and a Portuguese message for display. fromCode maps an
 * int back to its constant by scanning every value. Positive codes cover results and errors, and
 * negative codes cover connection and permission failures. An unmatched code becomes UNKNOWN, so
 * callers always get a non-null constant. Declaration order differs from numeric order, so ordinal
 * values and values() order do not follow the codes.
 */
package br.com.brisaro;

public enum ResponseCode {

    /**
     * Codes 0 to 3 are the general outcomes, 100 to 104 describe who made a request, and 300 and
     * up are validation and lookup errors.
     */
    SUCCESS(0, "Sucesso"), PARTIAL_FAILURE(1, "Falha parcial"), FAILURE(2, "Falha"), NO_PERMISSION(3, "Sem permissão"),
    NO_ADMIN_USER_REGISTERED(100, "Central de alarm não possui administrador vinculado."),
    ADMIN_USER_SENT_REQUEST(101, "Requisição feita por um usuário administrador."),
    ASSOCIATED_USER_SENT_REQUEST(102, "Requisição feita por usuário vinculado."),
    NO_ASSOCIATED_USER_REGISTERED_FOR_THIS_EMAIL(103,
            "Central de alarme não possui usuário associado a este email."),
    SYNC_DATA_SUCCESS(104, "Dados sincronizados."), PQS_DOWN(200,
            "Servidor de filas de mensagens está momentaneamente indisponível."),

    /**
     * The 300-range codes are declared out of numeric order; each number from 300 to 335 is used
     * once, so a new code must avoid reusing one.
     */
    EMPTY_USER(300, "Usuário vazio."), EMPTY_USERNAME(331, "Nome de usuário vazio"),
    EMPTY_EMAIL(301, "Email nulo ou vazio."), EMPTY_ADMIN_USER_EMAIL(302, "Email administrador nulo ou vazio."),
    EMPTY_ASSOCIATED_USER_EMAIL(335, "Email do usuário vinculado nulo ou vazio."), 
    EMPTY_PASSWORD(303, "Senha nula ou vazia."), EMPTY_ALARM_STATION_PLACE_NAME(327, "Nome do local vazio."),
    EMPTY_ALARM_STATION_TYPE(332, "Tipo da central de alarme desconhecido."),
    UNKNOWN_EMAIL_PASSWORD(304, "Email ou senha desconhecido(s)"),
    EMPTY_ALARM_STATION_SERIAL_NUMBER(305, "Número de série da central nulo ou vazio."),
    BD_CONNECTION(306, "Erro na comunicação com o banco de dados."),
    UNKNOWN_ALARM_STATION(307, "Central de alarme desconhecida."),
    ALARM_STATION_ALREADY_BINDED(308, "A central de alarme já possui usuário associado."),
    UNKNOWN_ADMIN_USER(309, "Usuário administrador desconhecido."), INVALID_CPF(310, "CPF inválido."),
    USER_ALREADY_EXISTS(311, "Usuário já registrado."), ADMIN_USER_ALREADY_EXISTS(326, "Usuário administrador já registrado."), 
    UNKNOWN_USER(312, "Usuário desconhecido."),
    INVALID_OPERATION(313, "Operação inválida."),
    UNREACHABLE_ALARM_STATION(314, "O equipamento está desligado."),
    USER_NOT_ASSOCIATED(315, "Usuário não está associado à central de alarme."),
    USER_NOT_ACTIVATED(316, "Usuário não foi ativado."),
    ALARM_STATION_NOT_EXISTS(317, "Este dispositivo não existe."), ADMIN_USER_NOT_EXISTS(325, "Usuário administrador inexistente."),
    EMPTY_TOKEN(318, "Token vazio."), INVALID_TOKEN(319, "Token inválido."), 
    INVALID_USER_ROLE(330, "Regra do usuário inválida."),
    DISABLED_USER(320,
            "Sua solicitação ainda está pendente. Entre em contato com o usuário administrador da central de alarme."),
    UNKNOWN_EMAIL_ALARM_STATION(321, "Email não cadastrado para esta central de alarme."),
    WRONG_PASSWORD(322, "Senha inválida."), EMPTY_PARAMETERS(323, "Parâmetros vazios."),
    EMPTY_EMAIL_LIST_PARAM(324, "Lista de emails vazia."), EMPTY_LANGUAGE(328, "Linguagem inválida ou vazia."),
    EMPTY_DESTINATION(329, "Destino inválido ou vazio."),
    UNKNOWN(400, "Erro desconhecido."), CONTACT_JFL(401, "Não foi possível realizar esta operação. Contacte a Acme."),
    BAD_REQUEST(402, "Requisição inválida."), 
    ALARM_STATION_ALREADY_HAS_10_ENABLED_USERS(405, "A capacidade máxima de usuários vinculados foi atingida"),
    UNREACHABLE_NSRV_SERVER(403, "Servidor de notificações está temporariamente indisponível."),
    REGISTRATION_NSRV_SERVER_ERROR(404, "Não foi possível se registrar no servidor de notificações."),
    PARTIAL_CONTENT_NSRV_SERVER(406, "Requisição parcialmente atendida."),
    NOT_FOUND(407, "Não encontrado."),
    
    /**
     * Negative codes sit alongside the positive ones and are found by fromCode in the same linear
     * scan.
     */
    SERVER_CONNECTION_ERROR(-1, "Não foi possível se conectar ao servidor."),
    ALARM_STATION_CONNECTION_ERROR(-2, "Falha ao conectar à central de alarme."),
    PERMISSION_DENIED_ERROR(-3, "Permissão negada."),
    DISCONNECTED_ALARM_STATION_ERROR(-4, "Central de alarme desconectada."),
    APULL_INVALID_ERROR(-5, "Central de alarme desatualizada."),
    SYNC_DATE_ERROR(333, "Error"),INVALID_ALARM_STATION_TYPE(334, "Tipo de central de alarme inválido.");
    
    /**
     * The numeric value that fromCode matches against; it is fixed per constant by the
     * constructor.
     */
    private final int code;
    /**
     * Text meant for showing to the user; getMessage returns it unchanged.
     */
    private final String message;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    ResponseCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * The scan costs one comparison per constant and returns the first match in declaration order.
     * With the codes as declared, each code matches at most one constant.
     */
    public static ResponseCode fromCode(int code) {

        for (ResponseCode rc : values()) {
            if (code == rc.getCode()) {
                return rc;

            }
        }
        // Unknown codes collapse to UNKNOWN, whose own code is 400. For example,
        // fromCode(999).getCode() returns 400, so the original number is lost and cannot be told
        // apart from a real 400.
        return ResponseCode.UNKNOWN;
    }
}
