package ObnoRix.Base;

/** Frame of the local variables that the nested routines of SBRabbit share. */
final class RabbitNextStateFrame
{
}
