package ObnoRix.Base;

/** Frame of the local variables that the nested routines of TElCustomCertStorage share. */
final class $SBCustomCertStorage$$_fpc_nestedvars$191
{
    int $hiddenCurrAliasIndex;
    int CurrAliasIndex;
    TElJKSAliasNeededEvent OnAliasNeeded = new TElJKSAliasNeededEvent();
}
